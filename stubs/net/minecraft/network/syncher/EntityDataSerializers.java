// Stand-in for the game (stubs/, not Minecraft's code): synched value types.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public final class EntityDataSerializers {
    /**
     * These are bare markers here, while the game's serializers also write and read the value.
     */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>();
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = new EntityDataSerializer<>();

    private EntityDataSerializers() {}
}
