// Stand-in for the game (stubs/, not Minecraft's code): a key binding that counts presses until they are consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private int clickCount;

    /**
     * Only mappings that called register() get clicks here; the game lists every mapping from its
     * constructor.
     */
    public KeyMapping(String name, int key, String category) { this.key = key; }

    /** Called for the mappings registered through RegisterKeyMappingsEvent. */
    public void register() { ALL.add(this); }

    public static void click(int key) { for (KeyMapping k : ALL) if (k.key == key) k.clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
