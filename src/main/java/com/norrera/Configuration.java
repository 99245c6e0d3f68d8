/*
 * Keeps the client's settings in public static fields, mirrors them to a flat JSON object keyed by
 * snake_case names, and resolves per-item color overrides. load() copies each key found in the
 * file into its field and then always calls save(), so the file ends up holding every key with
 * either its loaded or its default value. getColorFromItemOverrides parses COLOR_OVERRIDES entries
 * of the form key=color and hands the key test to matchesItem, which accepts a namespace, a full
 * item ID or a #tag ID.
 */
package com.norrera;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * All settings are static and shared by the whole client. Other classes read the fields directly,
 * and load() and save() mirror them to norrera.json in the Fabric config directory.
 */
public class Configuration {
    
    /**
     * Pretty printing writes one key per line, which keeps the file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("norrera.json");

    // Toggles
    public static boolean RENDER_NAME_COLOR = true;
    public static boolean RENDER_RARITY_COLOR = true;

    // Beam Settings
    public static double BEAM_RADIUS = 1.0D;
    public static double BEAM_HEIGHT = 1.0D;
    public static double BEAM_Y_OFFSET = -1.0D;
    public static double BEAM_ALPHA = 1.0D;
    public static double BEAM_HELIX_INTENSITY = 0.65D;
    public static double BEAM_PILLAR_STRENGTH = 0.5D;
    /**
     * The settings screen cycles this from 8 to 64 in steps of 2, but load() takes any number
     * written into the file without clamping it.
     */
    public static double RENDER_DISTANCE = 24.0;

    // Advanced
    public static List<String> COLOR_OVERRIDES = new ArrayList<>();
    /**
     * The settings screen has no control for ALL_ITEMS, ONLY_RARE, ONLY_EQUIPMENT, the three lists
     * or BORDERS, so these are edited in norrera.json.
     */
    public static boolean ALL_ITEMS = true;
    public static boolean ONLY_RARE = false;
    public static boolean ONLY_EQUIPMENT = false;
    /**
     * WHITELIST and BLACKLIST keys use the same namespace, item ID or #tag forms as
     * COLOR_OVERRIDES.
     */
    public static List<String> WHITELIST = new ArrayList<>();
    public static List<String> BLACKLIST = new ArrayList<>();
    public static boolean BORDERS = true;
    
    public static boolean RENDER_NAMETAGS = true;
    public static boolean RENDER_NAMETAGS_ONLOOK = true;
    public static boolean RENDER_STACKCOUNT = true;
    
    public static double NAMETAG_LOOK_SENSITIVITY = 0.018;
    public static double NAMETAG_TEXT_ALPHA = 1.0;
    public static double NAMETAG_BACKGROUND_ALPHA = 0.5;
    public static double NAMETAG_SCALE = 1.0;
    public static double NAMETAG_Y_OFFSET = 0.75;

    // Compat
    public static boolean DMCLOOT_COMPAT_RARITY = true;
    public static List<String> CUSTOM_RARITIES = new ArrayList<>();
    public static boolean WHITE_RARITIES = false;

    /**
     * For booleans and doubles, an absent key keeps the field's current value. A list key that is
     * missing or not an array yields a new empty list, so lists fall back to empty rather than to
     * their earlier contents.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson returns null for an empty file, and the check below then leaves every field
                // as it was.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                if (json != null) {
                    RENDER_NAME_COLOR = getBoolean(json, "render_name_color", RENDER_NAME_COLOR);
                    RENDER_RARITY_COLOR = getBoolean(json, "render_rarity_color", RENDER_RARITY_COLOR);
                    BEAM_RADIUS = getDouble(json, "beam_radius", BEAM_RADIUS);
                    BEAM_HEIGHT = getDouble(json, "beam_height", BEAM_HEIGHT);
                    BEAM_Y_OFFSET = getDouble(json, "beam_y_offset", BEAM_Y_OFFSET);
                    BEAM_ALPHA = getDouble(json, "beam_alpha", BEAM_ALPHA);
                    BEAM_HELIX_INTENSITY = getDouble(json, "beam_helix_intensity", BEAM_HELIX_INTENSITY);
                    BEAM_PILLAR_STRENGTH = getDouble(json, "beam_pillar_strength", BEAM_PILLAR_STRENGTH);
                    RENDER_DISTANCE = getDouble(json, "render_distance", RENDER_DISTANCE);
                    COLOR_OVERRIDES = getStringList(json, "color_overrides");
                    ALL_ITEMS = getBoolean(json, "all_items", ALL_ITEMS);
                    ONLY_RARE = getBoolean(json, "only_rare", ONLY_RARE);
                    ONLY_EQUIPMENT = getBoolean(json, "only_equipment", ONLY_EQUIPMENT);
                    WHITELIST = getStringList(json, "whitelist");
                    BLACKLIST = getStringList(json, "blacklist");
                    BORDERS = getBoolean(json, "borders", BORDERS);
                    RENDER_NAMETAGS = getBoolean(json, "render_nametags", RENDER_NAMETAGS);
                    RENDER_NAMETAGS_ONLOOK = getBoolean(json, "render_nametags_onlook", RENDER_NAMETAGS_ONLOOK);
                    RENDER_STACKCOUNT = getBoolean(json, "render_stackcount", RENDER_STACKCOUNT);
                    NAMETAG_LOOK_SENSITIVITY = getDouble(json, "nametag_look_sensitivity", NAMETAG_LOOK_SENSITIVITY);
                    NAMETAG_TEXT_ALPHA = getDouble(json, "nametag_text_alpha", NAMETAG_TEXT_ALPHA);
                    NAMETAG_BACKGROUND_ALPHA = getDouble(json, "nametag_background_alpha", NAMETAG_BACKGROUND_ALPHA);
                    NAMETAG_SCALE = getDouble(json, "nametag_scale", NAMETAG_SCALE);
                    NAMETAG_Y_OFFSET = getDouble(json, "nametag_y_offset", NAMETAG_Y_OFFSET);
                    DMCLOOT_COMPAT_RARITY = getBoolean(json, "dmcloot_compat_rarity", DMCLOOT_COMPAT_RARITY);
                    CUSTOM_RARITIES = getStringList(json, "custom_rarities");
                    WHITE_RARITIES = getBoolean(json, "white_rarities", WHITE_RARITIES);
                }
            } catch (IOException e) {
                // After a logged failure the fields keep the values they already had, and save()
                // below still runs.
                NorreRa.LOGGER.error("Failed to load norrera config, using defaults", e);
            }
        }
        // Runs whether or not the file existed. On first start it creates the file with defaults,
        // and for a hand-edited file it adds any keys that file lacks.
        save();
    }

    /**
     * Builds a fresh object from the fields and overwrites the whole file, so any key not listed
     * here is dropped from norrera.json.
     */
    public static void save() {
        JsonObject json = new JsonObject();
        json.addProperty("render_name_color", RENDER_NAME_COLOR);
        json.addProperty("render_rarity_color", RENDER_RARITY_COLOR);
        json.addProperty("beam_radius", BEAM_RADIUS);
        json.addProperty("beam_height", BEAM_HEIGHT);
        json.addProperty("beam_y_offset", BEAM_Y_OFFSET);
        json.addProperty("beam_alpha", BEAM_ALPHA);
        json.addProperty("beam_helix_intensity", BEAM_HELIX_INTENSITY);
        json.addProperty("beam_pillar_strength", BEAM_PILLAR_STRENGTH);
        json.addProperty("render_distance", RENDER_DISTANCE);
        json.add("color_overrides", stringListToJson(COLOR_OVERRIDES));
        json.addProperty("all_items", ALL_ITEMS);
        json.addProperty("only_rare", ONLY_RARE);
        json.addProperty("only_equipment", ONLY_EQUIPMENT);
        json.add("whitelist", stringListToJson(WHITELIST));
        json.add("blacklist", stringListToJson(BLACKLIST));
        json.addProperty("borders", BORDERS);
        json.addProperty("render_nametags", RENDER_NAMETAGS);
        json.addProperty("render_nametags_onlook", RENDER_NAMETAGS_ONLOOK);
        json.addProperty("render_stackcount", RENDER_STACKCOUNT);
        json.addProperty("nametag_look_sensitivity", NAMETAG_LOOK_SENSITIVITY);
        json.addProperty("nametag_text_alpha", NAMETAG_TEXT_ALPHA);
        json.addProperty("nametag_background_alpha", NAMETAG_BACKGROUND_ALPHA);
        json.addProperty("nametag_scale", NAMETAG_SCALE);
        json.addProperty("nametag_y_offset", NAMETAG_Y_OFFSET);
        json.addProperty("dmcloot_compat_rarity", DMCLOOT_COMPAT_RARITY);
        json.add("custom_rarities", stringListToJson(CUSTOM_RARITIES));
        json.addProperty("white_rarities", WHITE_RARITIES);

        try {
            // Creates the config directory first so that opening the writer does not fail when the
            // directory is absent.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException e) {
            NorreRa.LOGGER.error("Failed to save norrera config", e);
        }
    }

    /**
     * Returns null when no entry matches. Entries are parsed again on every call, and a bad one is
     * logged and skipped each time.
     */
    public static Color getColorFromItemOverrides(Item item) {
        for (String unparsed : COLOR_OVERRIDES) {
            if (unparsed.isEmpty()) continue;
            // The limit of 2 splits only at the first '=', so "a=b=c" gives key a and color text
            // b=c, which Color.decode then rejects.
            String[] parts = unparsed.split("=", 2);
            if (parts.length != 2) continue;

            String key = parts[0].trim();
            Color color;
            try {
                // Color.decode reads #RRGGBB, 0x-prefixed hex or decimal. The parse runs before
                // the item test, so a bad color is reported even when its entry names other items.
                color = Color.decode(parts[1].trim());
            } catch (Exception e) {
                NorreRa.LOGGER.error("Color overrides error! \"{}\" is not a valid hex color for \"{}\"", parts[1], key);
                continue;
            }

            if (matchesItem(item, key)) return color;
        }
        return null;
    }

    /** Whether a key of COLOR_OVERRIDES, WHITELIST or BLACKLIST names the item. */
    static boolean matchesItem(Item item, String key) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(item);

        // Handle `modid`
        if (!key.contains(":")) {
            // A key with no colon, such as minecraft, matches every item whose ID has that
            // namespace.
            return itemId.getNamespace().equals(key);
        }

        // Handle full ID (Item or Tag)
        String rawId = key.startsWith("#") ? key.substring(1) : key;
        // A key that is not a valid identifier parses to null and counts as no match rather than
        // an error.
        Identifier targetId = Identifier.tryParse(rawId);
        if (targetId == null) return false;

        if (key.startsWith("#")) {
            // Tag handling
            TagKey<Item> tagKey = TagKey.create(Registries.ITEM, targetId);
            // Wrapping the item as a registry holder lets its tag membership be checked against
            // the tags bound to the item registry.
            return BuiltInRegistries.ITEM.wrapAsHolder(item).is(tagKey);
        }
        // Exact ID handling
        return itemId.equals(targetId);
    }

    /**
     * Falls back to def only when the key is absent; a present value goes through Gson's
     * getAsBoolean.
     */
    private static boolean getBoolean(JsonObject json, String key, boolean def) {
        return json.has(key) ? json.get(key).getAsBoolean() : def;
    }

    private static double getDouble(JsonObject json, String key, double def) {
        return json.has(key) ? json.get(key).getAsDouble() : def;
    }

    /**
     * Always returns a new mutable list and takes each element with getAsString.
     */
    private static List<String> getStringList(JsonObject json, String key) {
        List<String> list = new ArrayList<>();
        if (json.has(key) && json.get(key).isJsonArray()) {
            for (JsonElement el : json.getAsJsonArray(key)) {
                list.add(el.getAsString());
            }
        }
        return list;
    }

    private static JsonArray stringListToJson(List<String> list) {
        JsonArray arr = new JsonArray();
        // Adds elements in list order, so the saved array keeps the first-match-wins order that
        // getColorFromItemOverrides depends on.
        list.forEach(arr::add);
        return arr;
    }
}
