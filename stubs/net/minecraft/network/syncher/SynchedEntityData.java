// Stand-in for the game (stubs/, not Minecraft's code): an entity's synched values, which the client copy receives.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Map<Integer, Object> values = new LinkedHashMap<>();

    /** Ids follow on from the superclass's, so each class in a hierarchy gets its own. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        // No upper limit here; the game throws once an id passes 254.
        int id = LAST_ID.containsKey(owner) ? LAST_ID.get(owner) + 1 : lastIdOf(owner.getSuperclass()) + 1;
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int lastIdOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) if (LAST_ID.containsKey(c)) return LAST_ID.get(c);
        return -1;
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        values.put(key.id(), value);
    }

    /** What the server sends to the client copy: every value it defines. */
    public void copyFrom(SynchedEntityData other) {
        other.values.forEach((id, value) -> { if (values.containsKey(id)) values.put(id, value); });
    }
}
