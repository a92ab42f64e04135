// Stand-in for the game (stubs/, not Minecraft's code): a font of one width per character (colour codes count
// zero) that wraps words at a width and records the world text it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') i++;
            else width += CHAR_WIDTH;
        }
        return width;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && m_92895_(joined) > maxWidth) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = joined;
            }
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }

    /**
     * Colour, shadow, pose, mode, background and light are ignored, and only a BufferSource
     * records the text, while the game's font draws with them all.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        if (buffers instanceof MultiBufferSource.BufferSource source) source.drawn.add(text);
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode { NORMAL }
}
