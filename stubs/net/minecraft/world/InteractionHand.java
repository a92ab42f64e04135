// Stand-in for the game (stubs/, not Minecraft's code): the hand that uses an item or an entity.
package net.minecraft.world;

/**
 * Only the main hand; the game also has OFF_HAND.
 */
public enum InteractionHand { MAIN_HAND }
