/*
 * Binds the toggle key to a mouse button through the settings screen, then checks the labels,
 * options.txt, and that the bound button flips the saved master switch. Mouse button 3 is shown as
 * Mouse 4 and stored as key.mouse.3.
 */
package com.belvinia;

import static com.belvinia.StandIn.frames;
import static com.belvinia.StandIn.run;
import static com.belvinia.StandIn.saved;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ElxConfigScreenTest {
    @TempDir
    Path dir;

    @Test
    void aMouseButtonCanBeBoundAndEscapeCancels() throws Exception {
        // The click at 220 115 and the escape after it leave the menu key at O; the second escape
        // closes the screen, so the last button-3 click toggles instead of binding.
        String[] frames = frames(run(dir, "key O\ntick\nclick 70 115\nclick 5 5 3\nclick 220 115\nkey ESCAPE\nframe\n"
                + "key ESCAPE\nclick 5 5 3\ntick\n"));
        assertTrue(frames[1].contains("\"切替キー: Mouse 4\"") && frames[1].contains("\"設定キー: O\""));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("key_key.elx.toggle:key.mouse.3"));
        assertTrue(saved(dir).get("enabled").getAsBoolean());
    }
}
