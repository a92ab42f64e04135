// Stand-in for the game (stubs/, not Minecraft's code): the camera at the player's eyes.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 position, Quaternionf rotation) {
    public Vec3 m_90583_() { return position; }

    public Quaternionf m_253121_() { return rotation; }
}
