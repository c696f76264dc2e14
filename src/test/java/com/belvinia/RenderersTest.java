/*
 * Checks wireframe and ESP output for caves mode, range limits and face caps. Each test runs a
 * command script through StandIn and counts the lines each frame draws per layer, where each
 * wireframe face is four lines.
 */
package com.belvinia;

import static com.belvinia.StandIn.config;
import static com.belvinia.StandIn.frames;
import static com.belvinia.StandIn.lines;
import static com.belvinia.StandIn.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the ESP and the wireframe draw, through the launcher. */
class RenderersTest {
    @TempDir
    Path dir;

    /** Five layers of stone across chunk 0 with an air pocket inside, and the player above. */
    private static final String SLAB = "fill 0 -64 0 15 -60 15 stone\nset 5 -62 5 air\nplayer 8 -50 8\n";

    @Test
    void cavesModeOutlinesOnlyCoveredAirAndDrawsNoEsp() throws Exception {
        config(dir, "{\"enabled\": true, \"esp\": true, \"caves\": true}");
        String frame = frames(run(dir, SLAB + "set 9 -62 9 diamond_ore\ntick 8\nframe\n"))[1];
        // The open sky above the slab is not covered: only the pocket's 6 faces are drawn.
        assertEquals(6 * 4, lines(frame, "lines"));
        assertEquals(-1, lines(frame, "elx_esp_lines"));
    }

    @Test
    void rangeIsTheRadiusOrTheViewDistance() throws Exception {
        config(dir, "{\"enabled\": true, \"xray\": true, \"wireframeUnlimited\": false, \"radius\": 16}");
        String far = "fill 48 -64 0 48 -64 0 stone\n";
        // The stone at x 48 is 40 blocks from the player at x 8, beyond radius 16 with unlimited
        // range off, so nothing is drawn.
        assertEquals(-1, lines(frames(run(dir, far + "player 8 -50 8\ntick\nframe\n"))[1], "lines"));
        // This rewrite leaves the unlimited range at its default of on, so the next run draws out
        // to the view distance.
        config(dir, "{\"enabled\": true, \"xray\": true}");
        // Up, south and east: the faces toward the next column and below the world are not drawn.
        assertEquals(3 * 4, lines(frames(run(dir, far + "player 8 -50 8\ntick\nframe\n"))[1], "lines"));
    }

    @Test
    void facesAreCappedPerChunkAndInAll() throws Exception {
        config(dir, "{\"enabled\": true, \"xray\": true}");
        StringBuilder chunk = new StringBuilder();
        StringBuilder more = new StringBuilder();
        // Every other layer is stone: each stone block shows its top and bottom faces, 119 × 256 in a chunk.
        for (int y = -64; y < 56; y += 2) {
            chunk.append("fill 0 ").append(y).append(" 0 15 ").append(y).append(" 15 stone\n");
            more.append("fill 16 ").append(y).append(" 0 63 ").append(y).append(" 15 stone\n");
        }
        String[] frames = frames(run(dir, chunk + "player 8 100 8\ntick\nframe\n" + more + "tick\nframe\n"));
        // 119 × 256 = 30,464 faces exceeds the per-chunk cap, so exactly 30,000 are drawn.
        assertEquals(30_000 * 4, lines(frames[1], "lines"));
        // Three more chunks like the first make four capped chunks, 120,000 faces, which is over
        // the 100,000 total cap.
        assertTrue(lines(frames[2], "lines") <= 100_000 * 4);
    }
}
