// Stand-in for the game (stubs/, not Minecraft's code): where world text is drawn; the stand-in records each string.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();
    }
}
