/*
 * Drives the mod end to end through the scripted client in Main: the mod's entrypoints run once,
 * and each test changes Configuration's static fields, then calls Main.run to render a frame or
 * press settings buttons and checks the printed lines. Because those fields are shared across
 * tests, the BeforeEach step writes back the default file, reloads it and empties the level. It
 * then places the camera at 0 64 0 facing -Z with a RARE diamond four blocks ahead. The lines and
 * beamColours helpers parse that output.
 */
package com.norrera;

import static com.norrera.Configuration.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

class NorreRaTest {

    private static final Path FILE = Path.of("config", "norrera.json");
    private static String defaults;

    @BeforeAll
    static void firstStart() throws Exception {
        // Deleting first lets start write a full defaults file, which is kept as text and written
        // back before each test.
        Files.deleteIfExists(FILE);
        Main.start();
        defaults = Files.readString(FILE);
    }

    @BeforeEach
    void aRareItemAheadAndDefaultSettings() throws Exception {
        Files.writeString(FILE, defaults);
        load();
        Minecraft.getInstance().level = new ClientLevel();
        Main.run("camera 0 64 0 0 0 -1");
        Main.run("item minecraft:diamond 1 0 64 -4 RARE");
    }

    @Test
    void firstStartWritesEveryKeyAndALaterLoadKeepsTheFilesValues() throws Exception {
        // The count ties this test to the number of settings, so adding one means changing the 27.
        assertEquals(27 + 2, defaults.lines().count());
        // A partial file: load is expected to keep its values and write back a file that also
        // holds the missing keys.
        Files.writeString(FILE, "{\"beam_radius\": 2.5, \"blacklist\": [\"minecraft:stick\"]}");
        load();
        String merged = Files.readString(FILE);
        assertTrue(merged.contains("\"beam_radius\": 2.5") && merged.contains("\"white_rarities\""));
        assertEquals(List.of("minecraft:stick"), BLACKLIST);
    }

    @Test
    void colourOverridesMatchNamespaceItemAndTagAndSkipBadEntries() {
        Main.run("tag #c:gems minecraft:emerald");
        COLOR_OVERRIDES = List.of("minecraft:stick=#zz0000", "Bad Id:stick=#111111", "minecraft:stick=#222222",
                "#c:gems=0x333333", "minecraft=#444444", "mod:gem=#555555", "mod=#666666");
        // Arrays.asList is used because List.of rejects null. The stick gets #222222 because its
        // first entry has bad hex and its second a bad id; other:thing matches no entry.
        assertEquals(Arrays.asList(new Color(0x222222), new Color(0x333333), new Color(0x444444), new Color(0x555555), null),
                Stream.of("minecraft:stick", "minecraft:emerald", "minecraft:dirt", "mod:gem", "other:thing").map(NorreRaTest::colour).toList());
    }

    @Test
    void settingsScreenTogglesStepsWrapsAndGoesBack() throws Exception {
        Main.run("menu");
        assertEquals("  [White rarities: ON]\n", Main.run("press White rarities"));
        assertTrue(Files.readString(FILE).contains("\"white_rarities\": true"));
        RENDER_DISTANCE = 62.0;
        // From 62 the first press gives 64 and the next wraps to 8; Done must then save
        // BEAM_HEIGHT even though the screen never changed it.
        assertEquals("  [Render distance: 64.0]\n", Main.run("press Render distance"));
        assertEquals("  [Render distance: 8.0]\n", Main.run("press Render distance"));
        BEAM_HEIGHT = 2.75;
        assertEquals("  [Done]\n  showing: Title screen\n", Main.run("press Done"));
        assertTrue(Files.readString(FILE).contains("\"beam_height\": 2.75"));
    }

    @Test
    void beamTakesOverrideThenRarityColourWhiteNeedsWhiteRaritiesAndAFailingItemIsSkipped() {
        Main.run("item minecraft:stick 1 1 64 -4");
        Main.run("item minecraft:blaze_rod 1 0 64 -30 EPIC");
        // A stack with a null item, expected to throw while rendering; it must land in
        // CRASH_BLACKLIST without stopping the diamond's beam.
        ItemStack broken = new ItemStack(null, 1, Component.literal("broken"), null, false);
        Minecraft.getInstance().level.addEntity(new ItemEntity(1, 64, -4, broken));
        // The common white stick gives no beam while WHITE_RARITIES is off, and the blaze rod 30
        // blocks away gives none at all.
        assertEquals(List.of("#55FFFF"), beamColours());
        assertEquals(List.of(broken), NorreRa.CRASH_BLACKLIST);
        WHITE_RARITIES = true;
        COLOR_OVERRIDES = List.of("minecraft:diamond=#123456");
        assertEquals(List.of("#123456", "#FFFFFF"), beamColours());
    }

    @Test
    void listsAndRarityOrEquipmentPickTheItems() {
        Main.run("tag #c:gems minecraft:diamond");
        Main.run("item minecraft:iron_sword 1 1 64 -4 COMMON damageable name=Blade#FF0000");
        BLACKLIST = List.of("#c:gems");
        assertEquals(List.of("#FF0000"), beamColours());
        ALL_ITEMS = false;
        ONLY_RARE = true;
        // With ALL_ITEMS off, the common sword fails ONLY_RARE and the rare diamond is still
        // blacklisted through its tag.
        assertEquals(List.of(), beamColours());
        ONLY_RARE = false;
        ONLY_EQUIPMENT = true;
        BLACKLIST = List.of();
        assertEquals(List.of("#FF0000"), beamColours());
        WHITELIST = List.of("minecraft:diamond");
        assertEquals(List.of("#55FFFF", "#FF0000"), beamColours());
    }

    @Test
    void nametagShowsTheCountOnlyWhileLookedAtAndLightAndPartsFollowTheBeam() {
        Main.run("item minecraft:arrow 12 0 64 -8 name=Quiver#FFAA00");
        assertEquals("text \"Quiver x12\" #FFFFAA00 on #7F000000, scale 0.0250", lines("text").get(1));
        // Quiver's #FFAA00 has a brightness of about 0.69 against the diamond's 0.80, so 15 × 0.69
        // rounds to 10.
        assertEquals(List.of("light of diamond: 12", "light of Quiver: 10"), lines("light"));
        // Looking along (1, 0, -1) puts both items 45 degrees off, which hides every tag.
        Main.run("camera 0 64 0 1 0 -1");
        assertEquals(List.of(), lines("text"));
        RENDER_NAMETAGS_ONLOOK = false;
        ALL_ITEMS = false;
        ONLY_RARE = true;
        BEAM_ALPHA = 0.3;
        assertEquals(1, lines("text").size());
        assertEquals(List.of("light of diamond: 4", "light of Quiver: 0"), lines("light"));
        BEAM_HEIGHT = 2.0;
        BEAM_HELIX_INTENSITY = 0;
        BORDERS = false;
        // Only the pillar is left: 4 quads of 4 vertices, 3 × 2 = 6 blocks tall from y 63.
        assertEquals(List.of("beam part: 16 vertices, #55FFFF, alpha up to 38, y 63.00 to 69.00"), lines("beam"));
    }

    private static Color colour(String id) {
        Main.run("item " + id + " 1 0 0 0");
        return getColorFromItemOverrides(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id)));
    }

    private static List<String> lines(String kind) {
        return Main.run("frame").lines().map(String::trim).filter(line -> line.startsWith(kind)).toList();
    }

    private static List<String> beamColours() {
        // Field 1 of a beam line is its colour; distinct folds an item's parts and repeated
        // colours into one entry.
        return lines("beam").stream().map(line -> line.split(", ")[1]).distinct().toList();
    }
}
