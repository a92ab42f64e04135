// Stand-in for the game (stubs/, not Minecraft's code): one laid-out line of text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /**
     * The game's interface feeds a sink instead.
     */
    String text();
}
