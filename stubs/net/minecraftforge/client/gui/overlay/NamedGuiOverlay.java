// Stand-in for Forge (stubs/, not Forge's code): a HUD overlay by name.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
