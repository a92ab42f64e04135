// Stand-in for Forge (stubs/, not Forge's code): the game folder and its config folder, made at start.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() { return path; }

    public static void setup(Path gameDir) throws IOException {
        GAMEDIR.path = gameDir.toAbsolutePath();
        CONFIGDIR.path = Files.createDirectories(GAMEDIR.path.resolve("config"));
    }
}
