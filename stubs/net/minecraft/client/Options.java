// Stand-in for the game (stubs/, not Minecraft's code): client options; the language starts as en_us, as in the game.
package net.minecraft.client;

public class Options {
    public String f_92075_ = "en_us";
}
