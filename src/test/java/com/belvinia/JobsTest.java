/*
 * Drives each player-facing job end to end. Every test passes a command script to StandIn.run,
 * which starts the mod in a fresh temp game directory. The test then checks the labels, hidden
 * counts and draw counts printed after each frame command, along with the saved config/elx.json
 * and options.txt. Two runs on the same directory act as a restart.
 */
package com.belvinia;

import static com.belvinia.StandIn.WORLD;
import static com.belvinia.StandIn.config;
import static com.belvinia.StandIn.frames;
import static com.belvinia.StandIn.lines;
import static com.belvinia.StandIn.run;
import static com.belvinia.StandIn.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job in JOBS.md, through the launcher as a player starts the mod. */
class JobsTest {
    @TempDir
    Path dir;

    @Test
    void startLoadsSettingsAndRegistersKeys() throws Exception {
        // Radius 500 is shown as 128, the upper limit. Only coal is unticked, so copper stays on.
        config(dir, "{\"radius\": 500, \"ores\": {\"COAL\": false}}");
        String out = run(dir, "key O\ntick\nframe\n");
        assertTrue(out.contains("entrypoint client: com.belvinia.ElxClient"));
        assertTrue(out.contains("\"範囲: 128 ブロック\""));
        assertTrue(out.contains("\"[ ] 石炭\"") && out.contains("\"[x] 銅\""));
        assertTrue(out.contains("\"切替キー: X\"") && out.contains("\"設定キー: O\""));
    }

    @Test
    void toggleKeyFlipsSavesAndRebuildsTheWorld() throws Exception {
        config(dir, "{\"xray\": true}");
        // WORLD is a 3×3×3 stone cube with diamond ore in the middle: 26 stone and 1 diamond. With
        // Xray on but the master switch off, nothing is hidden; after X, all 26 stone are hidden.
        String[] frames = frames(run(dir, WORLD + "frame\nkey X\ntick\nframe\n"));
        assertTrue(frames[1].contains("blocks {minecraft:diamond_ore=1, minecraft:stone=26}, hidden 0"));
        assertTrue(frames[2].contains("blocks {minecraft:diamond_ore=1}, hidden 26"));
        assertTrue(saved(dir).get("enabled").getAsBoolean());
        // This second run reads the enabled=true that the first run saved, so X now switches the
        // view off.
        frames = frames(run(dir, WORLD + "key X\ntick\nframe\n"));
        assertTrue(frames[1].contains("blocks {minecraft:diamond_ore=1, minecraft:stone=26}, hidden 0"));
        assertFalse(saved(dir).get("enabled").getAsBoolean());
    }

    @Test
    void menuKeyOpensTheSettingsScreen() throws Exception {
        String frame = frames(run(dir, "key O\ntick\nframe\n"))[1];
        assertTrue(frame.contains("screen ElxConfigScreen"));
        for (String text : List.of("elx 設定", "表示: OFF", "Xray: OFF", "ESP: OFF", "枠線: ON", "洞窟のみ: OFF", "範囲∞: ON",
                "範囲: 32 ブロック", "[x] 水・溶岩を表示する", "切替キー: X", "設定キー: O", "[x] 石炭", "[x] クリーキングの心臓", "完了")) {
            assertTrue(frame.contains("\"" + text + "\""), text);
        }
    }

    @Test
    void screenSwitchesSaveAndRebuildAtOnce() throws Exception {
        config(dir, "{\"enabled\": true, \"xray\": true}");
        // The click at 170 30 turns Xray off, which the second frame shows. The seven clicks after
        // it flip the master switch, ESP, wireframe, caves, unlimited range, liquids and diamond,
        // as the saved file then confirms.
        String[] frames = frames(run(dir, WORLD + "key O\ntick\nframe\nclick 170 30\nframe\n"
                + "click 70 30\nclick 270 30\nclick 70 50\nclick 170 50\nclick 270 50\nclick 65 95\nclick 65 178\n"));
        assertTrue(frames[1].contains("hidden 26"));
        assertTrue(frames[2].contains("hidden 0") && frames[2].contains("\"Xray: OFF\""));
        JsonObject saved = saved(dir);
        for (String key : List.of("enabled", "xray", "wireframe", "wireframeUnlimited", "showLiquids")) {
            assertFalse(saved.get(key).getAsBoolean(), key);
        }
        assertTrue(saved.get("esp").getAsBoolean() && saved.get("caves").getAsBoolean());
        assertFalse(saved.getAsJsonObject("ores").get("DIAMOND").getAsBoolean());
    }

    @Test
    void radiusSliderMapsClicksToEightToOneHundredTwentyEight() throws Exception {
        // Clicks at 60 and 365 hit the two ends, 8 and 128. A click at 213 falls about midway
        // (212.5), so it gives the midway value, 68.
        String[] frames = frames(run(dir, "key O\ntick\nclick 60 70\nframe\nclick 365 70\nframe\nclick 213 70\nframe\n"));
        assertTrue(frames[1].contains("\"範囲: 8 ブロック\""));
        assertTrue(frames[2].contains("\"範囲: 128 ブロック\""));
        assertTrue(frames[3].contains("\"範囲: 68 ブロック\""));
        assertEquals(68, saved(dir).get("radius").getAsInt());
    }

    @Test
    void reboundKeyWorksAndSurvivesARestart() throws Exception {
        // Clicking the toggle-key button shows the prompt. K then binds the toggle and is stored
        // as keyboard code 75. After ESCAPE closes the screen, K switches the master switch on.
        String[] frames = frames(run(dir, "key O\ntick\nclick 70 115\nframe\nkey K\nframe\nkey ESCAPE\nkey K\ntick\n"));
        assertTrue(frames[1].contains("\"キーを押してください…\""));
        assertTrue(frames[2].contains("\"切替キー: K\""));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.elx.toggle:key.keyboard.75"));
        assertTrue(saved(dir).get("enabled").getAsBoolean());
        // After a restart K still toggles, and X no longer does.
        run(dir, "key X\nkey K\ntick\n");
        assertFalse(saved(dir).get("enabled").getAsBoolean());
    }

    @Test
    void doneSavesAndReturnsToTheParent() throws Exception {
        // The click at 213 220 is Done: the frame lists no screen, and the untouched default
        // radius 32 is saved.
        String frame = frames(run(dir, "key O\ntick\nclick 213 220\nframe\n"))[1];
        assertFalse(frame.contains("screen"));
        assertEquals(32, saved(dir).get("radius").getAsInt());
    }

    @Test
    void modMenuOpensTheScreenOverItsOwn() throws Exception {
        String[] frames = frames(run(dir, "modmenu\nframe\nkey ESCAPE\nframe\n"));
        assertTrue(frames[1].contains("screen ElxConfigScreen"));
        assertTrue(frames[2].contains("screen ModList"));
    }

    @Test
    void xrayDrawsOnlyEnabledOresAndShownLiquids() throws Exception {
        config(dir, "{\"enabled\": true, \"xray\": true, \"ores\": {\"COAL\": false}}");
        // Coal (switched off), water, lava and dirt replace four stones beside the diamond. That
        // leaves 22 stone plus coal and dirt, the 24 hidden; water and lava stay because liquids
        // are shown by default.
        String out = run(dir, WORLD + "set 1 -60 0 coal_ore\nset -1 -60 0 water\nset 0 -60 1 lava\nset 0 -60 -1 dirt\nframe\n");
        assertTrue(out.contains("mixin com.belvinia.mixin.BlockRenderShapeMixin -> net.minecraft.class_4970"));
        assertTrue(frames(out)[1].contains("blocks {minecraft:diamond_ore=1, minecraft:lava=1, minecraft:water=1}, hidden 24"));
    }

    @Test
    void espBoxesOresInTheSphereThroughWalls() throws Exception {
        config(dir, "{\"enabled\": true, \"esp\": true}");
        // Coal sits beside the diamond, while iron at x 40 lies beyond the default radius of 32;
        // eight ticks give the scanner time to publish. Two boxes of 12 edges give the 24 lines,
        // 12 in each of two colours, drawn without depth test so they show through stone.
        String[] frames = frames(run(dir, WORLD + "set 1 -60 1 coal_ore\nset 40 -60 0 iron_ore\ntick 8\nframe\nkey X\ntick\nframe\n"));
        assertEquals(24, lines(frames[1], "elx_esp_lines"));
        assertTrue(frames[1].contains("(pipeline/elx_esp_lines, NO_DEPTH_TEST)"));
        assertEquals(12, frames[1].split("#FF4AEDD9").length - 1);
        assertEquals(12, frames[1].split("#FF3A3A3A").length - 1);
        assertTrue(StandIn.normalsAlongLines(frames[1]));
        assertEquals(-1, lines(frames[2], "elx_esp_lines"));
    }

    @Test
    void wireframeOutlinesHiddenFacesTouchingAirAndFollowsMining() throws Exception {
        config(dir, "{\"enabled\": true, \"xray\": true}");
        // Every side face of the slab faces a neighbouring chunk column and its bottom faces the
        // world floor, so only the 256 top faces and the pocket count.
        String[] frames = frames(run(dir, "fill 0 -64 0 15 -60 15 stone\nset 5 -62 5 air\nplayer 8 -50 8\ntick\nframe\n"
                + "set 5 -60 5 air\ntick\nframe\n"));
        // The top's 256 faces and the pocket's 6, four lines each; mining a top block opens 4 more faces.
        assertEquals(262 * 4, lines(frames[1], "lines"));
        assertEquals(266 * 4, lines(frames[2], "lines"));
        assertTrue(StandIn.normalsAlongLines(frames[2]));
    }

    @Test
    void settingsPersistAcrossARestart() throws Exception {
        // Sets the radius to 68 and switches diamond off. The save holds all 11 ore types, and a
        // second run shows both changes.
        run(dir, "key O\ntick\nclick 213 70\nclick 65 178\n");
        JsonObject saved = saved(dir);
        assertEquals(11, saved.getAsJsonObject("ores").size());
        String frame = frames(run(dir, "key O\ntick\nframe\n"))[1];
        assertTrue(frame.contains("\"範囲: 68 ブロック\"") && frame.contains("\"[ ] ダイヤモンド\""));
    }
}
