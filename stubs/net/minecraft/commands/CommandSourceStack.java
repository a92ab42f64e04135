// Stand-in for the game (stubs/, not Minecraft's code): who runs a command; feedback goes to the player's chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_81352_(Component message) { System.out.println("[chat] " + message.getString()); }

    /**
     * Ignores broadcastToOps; the game also reports the message to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { System.out.println("[chat] " + message.get().getString()); }
}
