// Stand-in for the game (stubs/, not Minecraft's code): a screen with its widgets; render draws them, a click
// presses the widget under the mouse, and ESC closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected Minecraft minecraft;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;

    /**
     * The title is dropped here, while the game's screen keeps it.
     */
    protected Screen(Component title) {}

    public List<AbstractWidget> widgets() { return widgets; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    public void m_7379_() { minecraft.m_91152_(null); }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_7043_() { return true; }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /**
     * Always false here, so scrolling reaches no widget, while the game's screen passes it to the
     * child under the mouse.
     */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** 256 is the escape key, which closes the screen. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != 256) return false;
        m_7379_();
        return true;
    }
}
