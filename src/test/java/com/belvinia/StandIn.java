/*
 * Helpers that start the mod through standin.Launcher with a command script and pick apart what it
 * prints: per-frame sections, line counts per layer and line geometry. They also write and read
 * config/elx.json under the temporary game directory, so tests can seed settings and check what
 * was saved.
 */
package com.belvinia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Launcher;

/** Starts the mod the README's way, through the stand-in launcher, in a temporary game directory. */
final class StandIn {
    /** Stone around a diamond ore, with the player above it. */
    static final String WORLD = "fill -1 -61 -1 1 -59 1 stone\nset 0 -60 0 diamond_ore\nplayer 0.5 -57 0.5\n";

    static String run(Path dir, String commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8 on both ends so the Japanese labels survive the round trip.
        Launcher.run(dir, new BufferedReader(new StringReader(commands)), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    static void config(Path dir, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/elx.json"), json);
    }

    static JsonObject saved(Path dir) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/elx.json"))).getAsJsonObject();
    }

    /** The output of each frame command, from 1 on. */
    static String[] frames(String out) {
        // The -1 limit keeps trailing empty sections, so a final frame that prints nothing still
        // gets its index.
        return out.split("\nframe\n", -1);
    }

    /** How many lines the frame drew in the layer, or -1 where it drew none. */
    static int lines(String frame, String layer) {
        // Only the first matching draw line in the frame is read.
        Matcher m = Pattern.compile("draw " + layer + " \\(.*\\): (\\d+) lines").matcher(frame);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** Whether every segment the frame drew has a normal along it, the direction the line shader widens it across. */
    static boolean normalsAlongLines(String frame) {
        String n = "\\((-?[\\d.]+),(-?[\\d.]+),(-?[\\d.]+)\\)";
        Matcher m = Pattern.compile(n + "-" + n + " #\\w+ w[\\d.]+ n" + n).matcher(frame);
        boolean any = false;
        while (m.find()) {
            float[] v = new float[9];
            for (int i = 0; i < 9; i++) v[i] = Float.parseFloat(m.group(i + 1));
            float dx = v[3] - v[0], dy = v[4] - v[1], dz = v[5] - v[2];
            // Sums the absolute components of direction × normal; zero means the two are parallel.
            // For (0,0,0)-(1,0,0), normal (1,0,0) gives 0 and passes, while (0,1,0) gives 1 and
            // fails.
            float cross = Math.abs(dy * v[8] - dz * v[7]) + Math.abs(dz * v[6] - dx * v[8]) + Math.abs(dx * v[7] - dy * v[6]);
            // A zero normal also fails, since it would pass the cross test for any segment.
            if (cross > 1e-3f || v[6] == 0 && v[7] == 0 && v[8] == 0) return false;
            any = true;
        }
        // False when no segment matched at all.
        return any;
    }
}
