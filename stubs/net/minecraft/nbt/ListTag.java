// Stand-in for the game (stubs/, not Minecraft's code): an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int index) { return get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
}
