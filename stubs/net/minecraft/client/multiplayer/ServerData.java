// Stand-in for the game (stubs/, not Minecraft's code): a multiplayer server entry; single player has none.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_ = "";
}
