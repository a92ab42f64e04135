// Stand-in for Forge (stubs/, not Forge's code): the loading mod's context and its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    /**
     * All mods share this one bus, unlike Forge.
     */
    private static final FMLJavaModLoadingContext CURRENT = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return CURRENT; }

    public IEventBus getModEventBus() { return modEventBus; }
}
