/*
 * Tests loading, clamping, saving and the derived switches of ElxConfig against config/elx.json in
 * a temporary game directory. A missing, empty or broken file must each give the defaults, and a
 * broken file also logs a warning on standard error. Out-of-range radii and null or missing ore
 * entries are repaired on load or save.
 */
package com.belvinia;

import static com.belvinia.StandIn.config;
import static com.belvinia.StandIn.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ElxConfigTest {
    @TempDir
    Path dir;

    @BeforeEach
    void gameDir() {
        // Points the game dir at the temp folder, so load and save touch only this test's
        // config/elx.json.
        FabricLoader.Loader.setGameDir(dir);
    }

    private static void assertDefaults(ElxConfig cfg) {
        assertFalse(cfg.enabled || cfg.xray || cfg.esp || cfg.caves);
        assertEquals(32, cfg.radius);
        assertEquals(OreType.values().length, cfg.ores.size());
    }

    @Test
    void missingFileGivesDefaultsAndWritesNothing() {
        assertDefaults(ElxConfig.load());
        assertFalse(Files.exists(dir.resolve("config/elx.json")));
    }

    @Test
    void emptyFileKeepsDefaults() throws Exception {
        config(dir, "");
        assertDefaults(ElxConfig.load());
    }

    @Test
    void unreadableFileLogsAWarningAndKeepsDefaults() throws Exception {
        // The JSON is cut off after radius, so parsing fails instead of reading enabled as true.
        config(dir, "{\"enabled\": true, \"radius\": ");
        // Standard error is swapped for a buffer to catch the warning and restored in finally, so
        // a failed assertion cannot leave later tests writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertDefaults(ElxConfig.load());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN"));
    }

    @Test
    void nullOresAreAllOnAndALowRadiusIsRaised() throws Exception {
        // Radius 0 is below RADIUS_MIN and is raised to it. A null ores map comes back with every
        // type switched on.
        config(dir, "{\"radius\": 0, \"ores\": null}");
        ElxConfig cfg = ElxConfig.load();
        assertEquals(ElxConfig.RADIUS_MIN, cfg.radius);
        assertTrue(cfg.hasAnyOreEnabled() && cfg.ores.size() == OreType.values().length);
    }

    @Test
    void saveWritesTheClampedRadiusAndEveryOre() throws Exception {
        ElxConfig cfg = new ElxConfig();
        // 999 is above RADIUS_MAX, and the map lists only GOLD. Save must still write the clamped
        // radius and every ore type, and GOLD must reload as off.
        cfg.radius = 999;
        cfg.ores = new EnumMap<>(OreType.class);
        cfg.ores.put(OreType.GOLD, false);
        cfg.save();
        JsonObject saved = saved(dir);
        assertEquals(ElxConfig.RADIUS_MAX, saved.get("radius").getAsInt());
        assertEquals(OreType.values().length, saved.getAsJsonObject("ores").size());
        assertFalse(ElxConfig.load().isOreEnabled(OreType.GOLD));
    }

    @Test
    void onlyAnExplicitFalseDisablesAnOre() {
        ElxConfig cfg = new ElxConfig();
        // A null value and a missing key both count as enabled.
        cfg.ores.put(OreType.COAL, null);
        cfg.ores.remove(OreType.IRON);
        cfg.setOreEnabled(OreType.GOLD, false);
        assertTrue(cfg.isOreEnabled(OreType.COAL) && cfg.isOreEnabled(OreType.IRON));
        assertFalse(cfg.isOreEnabled(OreType.GOLD));
    }

    @Test
    void xrayAndEspNeedTheMasterSwitchAndAnOre() {
        ElxConfig cfg = new ElxConfig();
        cfg.xray = cfg.esp = true;
        assertFalse(cfg.xrayActive() || cfg.espActive());
        cfg.enabled = true;
        assertTrue(cfg.xrayActive() && cfg.espActive());
        for (OreType type : OreType.values()) {
            cfg.setOreEnabled(type, false);
        }
        assertFalse(cfg.xrayActive() || cfg.espActive());
        // Caves mode needs neither the Xray switch nor an ore.
        cfg.xray = false;
        cfg.caves = true;
        assertTrue(cfg.xrayActive());
    }
}
