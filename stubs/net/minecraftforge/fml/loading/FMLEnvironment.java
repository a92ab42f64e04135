// Stand-in for Forge (stubs/, not Forge's code): the launcher is the client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Always CLIENT here; Forge sets it from the launch side.
     */
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
