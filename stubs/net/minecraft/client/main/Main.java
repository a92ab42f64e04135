// Stand-in launcher of the game (stubs/, not Minecraft's code): loads the mod as Forge would, joins a single-player
// world, plays one typed action a line from standard input until "quit" or the end of input, then leaves the world.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {
    private static final String LEVEL_NAME = "New World";
    private static final long SEED = 20230612L;
    /** The default entity tracking range: the client holds only the entities this near the player. */
    private static final double TRACKING_RANGE = 80.0D;
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static final Set<ResourceLocation> TEXTURES = new HashSet<>();
    private static Minecraft mc;
    private static IntegratedServer server;
    private static ServerLevel level;
    private static ServerPlayer serverPlayer;
    private static ClientLevel clientLevel;
    private static LocalPlayer localPlayer;
    private static int mouseX;
    private static int mouseY;

    private Main() {}

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : "run");
        FMLPaths.setup(gameDir);
        mc = new Minecraft();
        Bootstrap.bootStrap();
        ModLoader.loadMods(RENDERERS);
        join(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                run(line.trim());
                syncClient();
            } catch (Exception | LinkageError | AssertionError e) {
                System.out.println("[error] " + e);
                e.printStackTrace();
            }
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    }

    private static void join(Path gameDir) {
        Map<Long, BlockState> blocks = new HashMap<>();
        server = new IntegratedServer(gameDir.resolve("saves").resolve(LEVEL_NAME), new WorldData(LEVEL_NAME, new WorldOptions(SEED)), blocks);
        mc.setSingleplayerServer(server);
        level = server.overworld();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // The client and server players share this one Inventory and Abilities object, just as the
        // two levels share the blocks map; in the game each side keeps its own copy, kept in step
        // by packets.
        Inventory inventory = new Inventory();
        Abilities abilities = new Abilities();
        serverPlayer = new ServerPlayer(level, inventory, abilities);
        serverPlayer.m_7678_(0.5, 65, 0.5, 0, 0);
        level.m_7967_(serverPlayer);
        server.setPlayer(serverPlayer);
        clientLevel = new ClientLevel(blocks);
        localPlayer = new LocalPlayer(clientLevel, inventory, abilities);
        localPlayer.setId(serverPlayer.m_19879_());
        localPlayer.m_7678_(0.5, 65, 0.5, 0, 0);
        clientLevel.m_7967_(localPlayer);
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = localPlayer;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** One tick of the server, then of the client. */
    private static void tick() {
        level.tick();
        syncClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Entity e : clientLevel.entities()) if (e != localPlayer && !e.isRemoved()) e.m_8119_();
        localPlayer.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * What the server sends the client: each entity within range appears there, made on the client level from the packet
     * that its m_5654_ returns, then kept up to date with position and synched data; the others leave it.
     */
    private static void syncClient() {
        Set<Integer> tracked = new HashSet<>();
        for (Entity e : level.entities()) {
            double dx = e.m_20185_() - localPlayer.m_20185_(), dz = e.m_20189_() - localPlayer.m_20189_();
            if (e instanceof Player || dx * dx + dz * dz > TRACKING_RANGE * TRACKING_RANGE) continue;
            Entity copy = clientLevel.m_6815_(e.m_19879_());
            if (copy == null) {
                copy = ((ClientboundAddEntityPacket) e.m_5654_()).createEntity(clientLevel);
                clientLevel.m_7967_(copy);
            }
            copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            copy.getEntityData().copyFrom(e.getEntityData());
            tracked.add(e.m_19879_());
        }
        for (Entity e : clientLevel.entities()) if (e != localPlayer && !tracked.contains(e.m_19879_())) e.discard();
    }

    private static void run(String line) throws Exception {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(serverPlayer), line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        Screen screen = mc.f_91080_;
        switch (a[0]) {
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
            case "tp" -> {
                serverPlayer.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                localPlayer.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            }
            case "sneak" -> {
                serverPlayer.setShiftKeyDown(a[1].equals("on"));
                localPlayer.setShiftKeyDown(a[1].equals("on"));
            }
            case "lang" -> mc.f_91066_.f_92075_ = a[1];
            case "hold" -> {
                Inventory inventory = localPlayer.m_150109_();
                inventory.items[inventory.selected] = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1])), 1);
            }
            case "use" -> {
                ItemStack stack = localPlayer.m_21120_(InteractionHand.MAIN_HAND);
                stack.m_41720_().m_7203_(clientLevel, localPlayer, InteractionHand.MAIN_HAND);
                stack.m_41720_().m_7203_(level, serverPlayer, InteractionHand.MAIN_HAND);
            }
            case "useon" -> {
                ItemStack stack = localPlayer.m_21120_(InteractionHand.MAIN_HAND);
                BlockPos pos = pos(a, 1);
                stack.m_41720_().m_6225_(new UseOnContext(clientLevel, localPlayer, stack, pos));
                stack.m_41720_().m_6225_(new UseOnContext(level, serverPlayer, stack, pos));
            }
            case "interact" -> {
                Entity target = nearest(clientLevel.entities(), localPlayer);
                if (target == null) { System.out.println("[error] no entity within 5 blocks"); return; }
                target.m_6096_(localPlayer, InteractionHand.MAIN_HAND);
                Entity onServer = level.m_6815_(target.m_19879_());
                if (onServer != null) onServer.m_6096_(serverPlayer, InteractionHand.MAIN_HAND);
            }
            case "attack" -> {
                Entity target = nearest(level.entities(), serverPlayer);
                // This is not the game's attack: the amount dealt is the target's current health,
                // not a value from a weapon or attributes.
                if (target instanceof LivingEntity living) living.m_6469_(new DamageSource(serverPlayer), living.getHealth());
                else System.out.println("[error] no living entity within 5 blocks");
            }
            case "spawn" -> {
                Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1])).m_20615_(level);
                e.m_7678_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
                level.m_7967_(e);
            }
            case "block" -> level.setBlock(pos(a, 2), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[1])).m_49966_());
            case "structure" -> level.placeStructure(new ResourceLocation(a[1]), pos(a, 2));
            case "screen" -> printScreen(screen);
            case "click" -> {
                AbstractWidget b = widgets(screen, Button.class).get(Integer.parseInt(a[1]));
                screen.m_6375_(b.m_252754_() + b.getWidth() / 2.0, b.m_252907_() + 10, 0);
            }
            case "mouse" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                if (screen != null) screen.m_6375_(mouseX, mouseY, 0);
            }
            case "scroll" -> { if (screen != null) screen.m_6050_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); }
            case "type" -> {
                String[] words = line.split("\\s+", 3);
                ((EditBox) widgets(screen, EditBox.class).get(Integer.parseInt(a[1]))).m_94144_(words.length > 2 ? words[2] : "");
            }
            case "key" -> {
                if (a[1].equalsIgnoreCase("ESC")) {
                    if (screen != null) screen.m_7933_(256, 0, 0);
                } else {
                    KeyMapping.click(Character.toUpperCase(a[1].charAt(0)));
                    tick();
                }
            }
            case "hud" -> frame();
            case "inv" -> {
                for (ItemStack stack : localPlayer.m_150109_().items)
                    if (!stack.isEmpty()) System.out.println("[inv] " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x " + stack.m_41613_());
            }
            case "entities" -> {
                for (Entity e : level.entities()) {
                    if (e instanceof Player) continue;
                    String skin = "";
                    try {
                        skin = " skin " + e.getClass().getMethod("getSkinId").invoke(e);
                    } catch (ReflectiveOperationException ignored) {}
                    if (e instanceof ItemEntity item) skin = " " + ForgeRegistries.ITEMS.getKey(item.getItem().m_41720_()) + " x " + item.getItem().m_41613_();
                    System.out.println("[entity] " + e.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " \"" + (e.m_8077_() ? e.m_7770_().getString() : "")
                            + "\" " + num(e.m_20185_()) + " " + num(e.m_20186_()) + " " + num(e.m_20189_()) + skin);
                }
            }
            case "reload" -> {
                for (Entity e : level.entities()) {
                    if (e instanceof Player) continue;
                    CompoundTag tag = e.save(new CompoundTag());
                    e.discard();
                    level.m_7967_(EntityType.loadEntity(tag, level));
                }
            }
            default -> System.out.println("[error] unknown action: " + line);
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d).replaceAll("0+$", "");
    }

    private static Entity nearest(List<Entity> entities, Player player) {
        return entities.stream().filter(e -> !(e instanceof Player) && e.m_20280_(player) <= 25.0D).min(Comparator.comparingDouble(e -> e.m_20280_(player))).orElse(null);
    }

    private static List<AbstractWidget> widgets(Screen screen, Class<?> type) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        List<AbstractWidget> found = new ArrayList<>();
        for (AbstractWidget w : screen.widgets()) if (type.isInstance(w)) found.add(w);
        return found;
    }

    private static void printScreen(Screen screen) {
        if (screen == null) { System.out.println("[screen] none"); return; }
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, mouseX, mouseY, 0);
        for (String text : g.drawn) System.out.println("[draw] " + text);
        List<AbstractWidget> buttons = widgets(screen, Button.class);
        for (int i = 0; i < buttons.size(); i++) System.out.println("[" + i + "] " + buttons.get(i).m_6035_().getString());
    }

    /** One frame: the entities with their textures, the world stage and the HUD. */
    @SuppressWarnings("unchecked")
    private static void frame() throws Exception {
        for (Entity e : clientLevel.m_104735_()) {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) RENDERERS.get(e.m_6095_());
            if (renderer == null) continue;
            ResourceLocation texture = renderer.m_5478_(e);
            if (TEXTURES.contains(texture)) continue;
            URL url = Thread.currentThread().getContextClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath());
            if (url == null || ImageIO.read(url) == null) System.out.println("[warn] Missing texture " + texture);
            else TEXTURES.add(texture);
        }
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.drawn.clear();
        PoseStack poseStack = new PoseStack();
        // The eye height stays 1.62 even while sneaking, and only yaw turns the camera; the game's
        // camera lowers to the crouching eye height and also tilts with pitch.
        Camera camera = new Camera(new Vec3(localPlayer.m_20185_(), localPlayer.m_20186_() + 1.62, localPlayer.m_20189_()),
                new Quaternionf().rotateY((float) Math.toRadians(-localPlayer.m_146908_())));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, camera));
        if (!poseStack.clear()) throw new IllegalStateException("Pose stack not empty");
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR.type(), g));
        for (String text : g.drawn) System.out.println("[hud] " + text);
        for (String text : buffers.drawn) System.out.println("[hud] " + text);
        System.out.println("[particles] " + clientLevel.particles);
        clientLevel.particles = 0;
    }
}
