// Stand-in for Forge (stubs/, not Forge's code): finds each mod by its META-INF/mods.toml and the @Mod class with
// the same id beside it, constructs it, registers its @Mod.EventBusSubscriber classes, then fires the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {}

    public static void loadMods(Map<EntityType<?>, EntityRenderer<?>> renderers) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNamesBeside(toml)) classes.add(Class.forName(name, false, loader));
            for (String table : new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[")) {
                Matcher m = MOD_ID.matcher(table);
                // This stub reads mods.toml with a regular expression and not a TOML parser,
                // taking the first modId in each [[mods]] table, whereas Forge parses the file in
                // full.
                if (!table.startsWith("mods]]") || !m.find()) continue;
                String modId = m.group(1);
                Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                        .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod " + modId));
                main.getConstructor().newInstance();
                for (Class<?> c : classes) {
                    Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                    if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                }
            }
        }
        // Forge fires RegisterEvent once for each of its many registries, but this stub fires it
        // only for blocks, items and entity types, in that order, so entries deferred to any other
        // registry are never made here.
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new EntityAttributeCreationEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        }
    }

    /** The classes in the folder or jar that holds this mods.toml, less the stand-in's own packages. */
    private static List<String> classNamesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> paths = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().forEach(e -> paths.add(e.getName()));
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(p -> paths.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        return paths.stream().filter(p -> p.endsWith(".class") && !p.contains("-info"))
                .map(p -> p.substring(0, p.length() - 6).replace('/', '.'))
                .filter(n -> !n.startsWith("net.minecraft.") && !n.startsWith("net.minecraftforge.") && !n.startsWith("com.mojang.")).toList();
    }
}
