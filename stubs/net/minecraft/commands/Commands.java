// Stand-in for the game (stubs/, not Minecraft's code): the server's commands, with vanilla give and gamemode.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("give").executes(Commands::give));
        dispatcher.register(m_82127_("gamemode").executes(Commands::gamemode));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    /** give <target> <item> [count]; the target is @p, @s or the player's name. */
    private static int give(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Arguments are split from the raw input on whitespace here, and only the literal nodes
        // are registered; the game parses typed Brigadier arguments.
        String[] args = context.getInput().split("\\s+");
        if (args.length < 3 || args.length > 4) throw new CommandSyntaxException("Usage: /give <target> <item> [count]");
        ServerPlayer player = target(context, args[1]);
        Item item;
        try {
            item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[2]));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid item id '" + args[2] + "'");
        }
        if (item == Items.f_41852_) throw new CommandSyntaxException("Unknown item '" + args[2] + "'");
        int count;
        try {
            count = args.length == 4 ? Integer.parseInt(args[3]) : 1;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + args[3] + "'");
        }
        if (count < 1) throw new CommandSyntaxException("Integer must not be less than 1, found " + count);
        player.m_150109_().m_150079_(new ItemStack(item, count));
        String given = "Gave " + count + " [" + ForgeRegistries.ITEMS.getKey(item) + "] to Player";
        context.getSource().m_288197_(() -> Component.m_237113_(given), true);
        return 1;
    }

    /** gamemode creative|survival */
    private static int gamemode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String[] args = context.getInput().split("\\s+");
        // Only creative and survival are accepted here, with no target argument, while the game
        // also takes adventure and spectator and an optional target.
        if (args.length != 2 || !(args[1].equals("creative") || args[1].equals("survival")))
            throw new CommandSyntaxException("Usage: /gamemode creative|survival");
        context.getSource().m_81375_().m_150110_().f_35937_ = args[1].equals("creative");
        String mode = args[1].equals("creative") ? "Creative" : "Survival";
        context.getSource().m_288197_(() -> Component.m_237113_("Set own game mode to " + mode + " Mode"), true);
        return 1;
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> context, String selector) throws CommandSyntaxException {
        // Only @p, @s and the literal name Player resolve here, each to the source's own player;
        // the game resolves any selector or online player name.
        if (selector.equals("@p") || selector.equals("@s") || selector.equals("Player")) return context.getSource().m_81375_();
        throw new CommandSyntaxException("No player was found");
    }
}
