package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Stand-in for the Minecraft client's main loop: calls the client entrypoints, makes the options, then runs the
 * client on commands read one a line and prints what a player would see.
 */
public final class Main {
    private final class_310 client = new class_310();
    private final PrintStream out;
    private class_638 world = new class_638();

    private Main(PrintStream out) {
        this.out = out;
    }

    /** Stand-in for Mod Menu's list of mods, whose configure action opens a mod's settings over it. */
    private static final class ModList extends class_437 {
        ModList() {
            super(class_2561.method_43470("Mods"));
        }
    }

    private record Context(class_4597 consumers, class_4587 matrices) implements WorldRenderContext {
    }

    /**
     * Minecraft's Main parses launch arguments and starts the client's loop. This one instead
     * reads one command a line and prints what happens. It also runs the client entrypoints
     * itself, which under Fabric the loader does as the client starts.
     */
    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws IOException {
        FabricLoader.Loader.setGameDir(gameDir);
        Main main = new Main(out);
        for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            out.println("entrypoint client: " + entrypoint.getClass().getName());
            entrypoint.onInitializeClient();
        }
        main.client.field_1690 = new class_315(gameDir);
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.replaceFirst("#.*", "").trim();
            if (command.isEmpty()) {
                continue;
            }
            try {
                main.run(command.split("\\s+"));
            } catch (RuntimeException e) {
                out.println("error: " + command + ": " + e);
            }
        }
    }

    private void run(String[] args) {
        class_437 screen = client.field_1755;
        switch (args[0]) {
            case "player" -> {
                client.field_1687 = world;
                client.field_1724 = new class_746(new class_243(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
            }
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
                world = new class_638();
            }
            case "set" -> world.set(number(args[1]), number(args[2]), number(args[3]), block(args[4]));
            case "fill" -> {
                class_2680 state = block(args[7]);
                int[] a = new int[6];
                for (int i = 0; i < 6; i++) {
                    a[i] = number(args[i + 1]);
                }
                for (int x = Math.min(a[0], a[3]); x <= Math.max(a[0], a[3]); x++) {
                    for (int y = Math.min(a[1], a[4]); y <= Math.max(a[1], a[4]); y++) {
                        for (int z = Math.min(a[2], a[5]); z <= Math.max(a[2], a[5]); z++) {
                            world.set(x, y, z, state);
                        }
                    }
                }
            }
            case "key" -> {
                int code = switch (args[1]) {
                    case "ESCAPE" -> 256;
                    case "ENTER" -> 257;
                    case "SPACE" -> 32;
                    default -> args[1].length() == 1 ? Character.toUpperCase(args[1].charAt(0)) : number(args[1]);
                };
                if (screen != null) {
                    screen.method_25404(new class_11908(code));
                } else {
                    class_304.press(class_3675.class_307.field_1668.method_1447(code));
                }
            }
            case "click" -> {
                int button = args.length > 3 ? number(args[3]) : 0;
                if (screen != null) {
                    screen.method_25402(new class_11909(Double.parseDouble(args[1]), Double.parseDouble(args[2]), button), false);
                } else {
                    class_304.press(class_3675.class_307.field_1672.method_1447(button));
                }
            }
            case "tick" -> {
                for (int i = args.length > 1 ? number(args[1]) : 1; i > 0; i--) {
                    ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
                }
            }
            case "frame" -> frame();
            case "modmenu" -> {
                class_437 mods = new ModList();
                client.method_1507(mods);
                // Every mod's settings screen opens in turn over the list, each replacing the
                // last, so only the last mod's screen stays open. In Mod Menu a player opens one
                // mod's screen from the list.
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.method_1507(api.getModConfigScreenFactory().create(mods));
                }
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void frame() {
        out.println("frame");
        if (client.field_1687 != null) {
            client.field_1769.render(client.field_1687, out);
            Context context = new Context(new class_4597.class_4598(out), new class_4587());
            // Only the after-entities stage fires here. Fabric's world rendering also fires its
            // other stages during a frame.
            WorldRenderEvents.AFTER_ENTITIES.listeners().forEach(listener -> listener.afterEntities(context));
        }
        if (client.field_1755 != null) {
            out.println("  screen " + client.field_1755.getClass().getSimpleName());
            client.field_1755.method_25394(new class_332(out), 0, 0, 0f);
        }
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }

    private static class_2680 block(String id) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        return block.state();
    }
}
