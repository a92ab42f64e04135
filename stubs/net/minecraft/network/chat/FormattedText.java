// Stand-in for the game (stubs/, not Minecraft's code): text that a font can lay out.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
