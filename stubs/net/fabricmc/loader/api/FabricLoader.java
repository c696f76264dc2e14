package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Fabric Loader: the game directory, and the entrypoints the mods' fabric.mod.json name. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return Loader.INSTANCE;
    }

    Path getGameDir();

    default Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    <T> List<T> getEntrypoints(String key, Class<T> type);

    final class Loader implements FabricLoader {
        static final Loader INSTANCE = new Loader();
        private Path gameDir = Path.of("").toAbsolutePath();

        /**
         * No Fabric Loader counterpart; the game dir is whatever was last set, starting as the
         * working directory.
         */
        public static void setGameDir(Path gameDir) {
            INSTANCE.gameDir = gameDir;
        }

        @Override
        public Path getGameDir() {
            return gameDir;
        }

        @Override
        public <T> List<T> getEntrypoints(String key, Class<T> type) {
            ClassLoader loader = FabricLoader.class.getClassLoader();
            List<T> entrypoints = new ArrayList<>();
            try {
                for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                        if (points == null || !points.has(key)) {
                            continue;
                        }
                        for (JsonElement name : points.getAsJsonArray(key)) {
                            entrypoints.add(type.cast(Class.forName(name.getAsString(), true, loader).getConstructor().newInstance()));
                        }
                    }
                }
            } catch (ReflectiveOperationException | java.io.IOException e) {
                // Failures surface as IllegalStateException, not Fabric's EntrypointException.
                throw new IllegalStateException("could not create the " + key + " entrypoints", e);
            }
            return entrypoints;
        }
    }
}
