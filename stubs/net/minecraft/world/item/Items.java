// Stand-in for the game (stubs/, not Minecraft's code): the vanilla item the mod names; the others are registered by id.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());

    private Items() {}
}
