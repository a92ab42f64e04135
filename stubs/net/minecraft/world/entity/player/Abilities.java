// Stand-in for the game (stubs/, not Minecraft's code): a player's abilities; instabuild is Creative.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
