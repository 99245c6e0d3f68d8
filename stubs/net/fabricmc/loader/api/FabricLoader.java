// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import com.google.gson.*;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.*;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static FabricLoader getInstance() { return INSTANCE; }
    public Path getConfigDir() { return Path.of("config"); }
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try (InputStreamReader json = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"))) {
            // A key missing from fabric.mod.json throws here; Fabric Loader returns an empty list.
            for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return entrypoints;
    }
}
