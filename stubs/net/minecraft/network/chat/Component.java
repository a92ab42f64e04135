// Stand-in for the game (stubs/, not Minecraft's code): chat text; the mod writes only literal text, with § colour codes.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static Component m_237113_(String text) {
        return new Component() {
            @Override public String getString() { return text; }

            @Override public String toString() { return text; }
        };
    }
}
