// Stand-in for the game (stubs/, not Minecraft's code): a potion effect.
package net.minecraft.world.effect;

public class MobEffectInstance {}
