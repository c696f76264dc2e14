package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

/** Stand-in for Minecraft's options: the view distance and the key bindings, kept in options.txt. */
public final class class_315 {
    private final Path file;
    private int viewDistance = 12;

    public class_315(Path gameDir) throws IOException {
        this.file = gameDir.resolve("options.txt");
        if (Files.isRegularFile(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                String name = line.substring(0, Math.max(colon, 0));
                String value = line.substring(colon + 1);
                if (name.equals("renderDistance")) {
                    viewDistance = Integer.parseInt(value);
                }
                for (class_304 binding : KeyBindingHelper.registered()) {
                    if (name.equals("key_" + binding.id())) {
                        binding.method_1422(class_3675.class_306.fromTranslationKey(value));
                    }
                }
            }
            class_304.method_1426();
        }
    }

    /** Writes every option back to options.txt. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        lines.add("renderDistance:" + viewDistance);
        for (class_304 binding : KeyBindingHelper.registered()) {
            lines.add("key_" + binding.id() + ":" + binding.key().translationKey());
        }
        try {
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    public int method_38521() {
        // This returns the option as set. Minecraft's clamped view distance also caps it at the
        // server's view distance when the server has sent one.
        return viewDistance;
    }
}
