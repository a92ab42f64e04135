// Stand-in for the game (stubs/, not Minecraft's code): named NBT values with their type ids.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public void putDouble(String key, double value) { values.put(key, value); }

    public void m_128365_(String key, Tag value) { values.put(key, value); }

    public void m_128379_(String key, boolean value) { values.put(key, value); }

    /**
     * Only a stored int counts here; the game reads any numeric tag as an int.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public long m_128454_(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0.0; }

    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }

    /** The compound under the key, or a new empty one that is not stored until put. */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** Type ids as the game numbers them: 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound. */
    public boolean m_128425_(String key, int type) { return typeOf(values.get(key)) == type; }

    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || typeOf(list.get(0)) == elementType)) return list;
        return new ListTag();
    }

    /**
     * A boolean gets 0 here, while the game stores it as a byte, type 1; and no value matches the
     * game's any-number type 99.
     */
    static int typeOf(Object value) {
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        return 0;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }
}
