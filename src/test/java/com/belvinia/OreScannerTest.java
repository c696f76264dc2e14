/*
 * Runs OreScanner's passes directly against a stub world holding diamond ore at (8,0,0) and coal
 * ore at (6,6,0). Results appear only on a tick after the columns have been scanned. Changing the
 * radius or the world empties the published results and starts a new pass.
 */
package com.belvinia;

import static com.belvinia.ElxClientTest.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OreScannerTest {
    @TempDir
    Path dir;
    private final OreScanner scanner = new OreScanner();
    private final class_638 world = new class_638();
    private final class_243 center = new class_243(0.5, 0.5, 0.5);

    @BeforeEach
    void start() {
        FabricLoader.Loader.setGameDir(dir);
        new ElxClient().onInitializeClient();
        // Measured between block centres, the diamond is exactly 8 from the centre and the coal
        // about 8.49 away, so radius 8 finds only the diamond and radius 9 finds both.
        world.set(8, 0, 0, state("diamond_ore"));
        world.set(6, 6, 0, state("coal_ore"));
    }

    /**
     * Turns the published entries into a map; toMap would throw if a position were listed twice.
     */
    private Map<class_2338, OreType> results() {
        return scanner.results().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    @Test
    void aPassPublishesTheOresInTheSphereOnly() {
        // Radius 8 around the origin covers 2×2 columns: one tick scans them, the next publishes.
        scanner.tick(world, center, 8);
        assertTrue(results().isEmpty());
        scanner.tick(world, center, 8);
        assertEquals(Map.of(new class_2338(8, 0, 0), OreType.DIAMOND), results());
    }

    @Test
    void aNewRadiusOrWorldStartsAFreshPass() {
        scanner.tick(world, center, 8);
        scanner.tick(world, center, 8);
        scanner.tick(world, center, 9);
        assertTrue(results().isEmpty());
        scanner.tick(world, center, 9);
        scanner.tick(world, center, 9);
        assertEquals(2, results().size());
        scanner.tick(new class_638(), center, 9);
        assertTrue(results().isEmpty());
    }

    @Test
    void unloadedColumnsArePickedUpByALaterPass() {
        scanner.tick(world, center, 8);
        scanner.tick(world, center, 8);
        // This column held nothing during the first pass; the next full pass finds the iron.
        world.set(-3, 0, -3, state("iron_ore"));
        scanner.tick(world, center, 8);
        scanner.tick(world, center, 8);
        assertEquals(OreType.IRON, results().get(new class_2338(-3, 0, -3)));
    }
}
