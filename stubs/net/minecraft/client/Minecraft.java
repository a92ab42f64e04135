// Stand-in for the game's client (stubs/, not Minecraft's code): the one client of the launcher, with its level,
// player, open screen, font and options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window(427, 240);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private IntegratedServer singleplayerServer;

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    /** Opens a screen at the GUI size and builds its widgets; null closes the open one. */
    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call here, unlike the game's setScreen, which calls it
        // before switching.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.m_85446_());
            System.out.println("[screen] " + screen.getClass().getName());
        }
    }

    /** Runs a task on the client's thread: here the server and the client share the one thread, so at once. */
    public void execute(Runnable task) { task.run(); }

    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    public IntegratedServer m_91092_() { return singleplayerServer; }

    public void setSingleplayerServer(IntegratedServer server) { singleplayerServer = server; }

    public ServerData m_91089_() { return null; }

    public Window m_91268_() { return window; }

    public RenderBuffers m_91269_() { return renderBuffers; }
}
