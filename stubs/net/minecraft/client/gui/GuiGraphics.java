// Stand-in for the game (stubs/, not Minecraft's code): draws GUI text and boxes; the stand-in records each string.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Draws nothing here; the game fills this rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public int m_280488_(Font font, String text, int x, int y, int color) {
        drawn.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return m_280488_(font, text.text(), x, y, color); }

    public void m_280137_(Font font, String text, int x, int y, int color) { drawn.add(text); }

    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) { drawn.add(text.text()); }

    public void m_280653_(Font font, Component text, int x, int y, int color) { drawn.add(text.getString()); }
}
