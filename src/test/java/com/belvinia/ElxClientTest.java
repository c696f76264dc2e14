/*
 * Checks ElxClient.shouldHide against single block states, with a fresh client started in a
 * temporary game directory before each test. The start-up turns on the master switch and Xray, so
 * each test changes only the setting it is about and then reads the verdict for a few blocks.
 */
package com.belvinia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which blocks the X-ray hides. */
class ElxClientTest {
    @TempDir
    Path dir;
    private ElxConfig cfg;

    /**
     * Looks up the block by id and returns its state, so a test can name a block as plain text.
     */
    static class_2680 state(String id) {
        return class_7923.field_41175.method_63535(class_2960.method_60654(id)).state();
    }

    @BeforeEach
    void start() {
        // The game dir must be set before the client starts, so any settings it reads or writes
        // stay in this test's empty folder rather than a shared one.
        FabricLoader.Loader.setGameDir(dir);
        new ElxClient().onInitializeClient();
        cfg = ElxClient.config();
        cfg.enabled = cfg.xray = true;
    }

    @Test
    void normalModeHidesAllButEnabledOres() {
        cfg.setOreEnabled(OreType.COAL, false);
        assertFalse(ElxClient.shouldHide(state("deepslate_diamond_ore")));
        assertTrue(ElxClient.shouldHide(state("coal_ore")));
        assertTrue(ElxClient.shouldHide(state("stone")));
        assertFalse(ElxClient.shouldHide(state("air")));
    }

    @Test
    void liquidsStayOnlyWhileShown() {
        assertFalse(ElxClient.shouldHide(state("water")));
        cfg.showLiquids = false;
        assertTrue(ElxClient.shouldHide(state("lava")));
    }

    @Test
    void cavesModeHidesOresToo() {
        cfg.caves = true;
        assertTrue(ElxClient.shouldHide(state("diamond_ore")));
        assertFalse(ElxClient.shouldHide(state("water")));
    }

    @Test
    void nothingIsHiddenWhileInactive() {
        cfg.enabled = false;
        assertFalse(ElxClient.shouldHide(state("stone")));
    }
}
