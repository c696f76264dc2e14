package com.belvinia.render;

import com.belvinia.ElxClient;
import com.belvinia.ElxConfig;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/**
 * Wireframe X-ray: outlines the faces of hidden blocks that border air, drawn with the lines pipeline.
 *
 * <p>Chunks around the player are scanned a few per tick and cached; one cached chunk is rebuilt per tick to keep it current.
 * In Cave mode only air that has a block somewhere above it counts as exposure.
 */
@Environment(EnvType.CLIENT)
public final class WireframeRenderer {

  /** Global cap on faces across all cached chunks. */
  private static final int MAX_TOTAL_FACES = 100_000;
  /** Per-chunk face cap. */
  private static final int MAX_FACES_PER_CHUNK = 30_000;
  private static final int BUILDS_PER_TICK = 4;

  private static final int COLOR = 0xFFA9AEB6;
  private static final float LINE_WIDTH = 1.2f;

  private static final byte AIR = 0;
  private static final byte HIDDEN = 1; // a block the X-ray hides; its faces against air are drawn
  // 2 = any other non-air block: never drawn

  /** Lazily resolved lines render type. */
  private static class_1921 renderType;

  /** One scanned chunk: the hidden-block faces bordering air, packed as dy<<11 | dz<<7 | dx<<3 | dir. */
  @Environment(EnvType.CLIENT)
  private static final class Mesh {
    final int cx;
    final int cz;
    final int minY;
    final int[] faces;
    final int count;

    Mesh(final int cx, final int cz, final int minY, final int[] faces, final int count) {
      this.cx = cx;
      this.cz = cz;
      this.minY = minY;
      this.faces = faces;
      this.count = count;
    }
  }

  private static final Map<Long, Mesh> CACHE = new LinkedHashMap<>();
  private static final ArrayDeque<Long> REFRESH = new ArrayDeque<>();
  private static int totalFaces;
  private static class_638 lastLevel;
  private static long lastSignature = Long.MIN_VALUE;

  // Scan buffers, sized to the world height and reused between builds.
  private static byte[] kindBuf = new byte[0];
  private static boolean[] coveredBuf = new boolean[0];
  private static int[] faceBuf = new int[0];

  private static final class_2350[] FACES = class_2350.values();

  private WireframeRenderer() {}

  /** Lazily resolves the lines render type. */
  private static class_1921 renderType() {
    if (renderType == null) {
      renderType = class_12249.method_76668();
    }
    return renderType;
  }

  public static void invalidate() {
    CACHE.clear();
    REFRESH.clear();
    totalFaces = 0;
    lastLevel = null;
    lastSignature = Long.MIN_VALUE;
  }

  private static boolean active(final ElxConfig cfg) {
    return cfg != null && cfg.xrayActive() && (cfg.wireframe || cfg.caves);
  }

  private static int chunkRange(final ElxConfig cfg, final class_310 mc) {
    return cfg.wireframeUnlimited
        ? Math.max(2, mc.field_1690.method_38521()) // whole view distance
        : Math.max(1, (cfg.radius + 15) / 16); // configured radius in chunks
  }

  /** Builds and refreshes chunk meshes around the player; clears the cache when inactive. */
  public static void tick(final class_310 mc) {
    final ElxConfig cfg = ElxClient.config();
    if (!active(cfg) || mc.field_1687 == null || mc.field_1724 == null) {
      if (!CACHE.isEmpty()) {
        CACHE.clear();
        REFRESH.clear();
        totalFaces = 0;
      }
      lastLevel = null;
      // Resetting the signature forces a full invalidate when the feature is switched back on.
      lastSignature = Long.MIN_VALUE;
      return;
    }
    final boolean caveMode = cfg.caves;
    final int range = chunkRange(cfg, mc);
    // A world change, a range change or a mode flip drops the whole cache so every chunk is rebuilt.
    final long signature = (long) range << 1 | (caveMode ? 1L : 0L);
    if (mc.field_1687 != lastLevel || signature != lastSignature) {
      invalidate();
      lastLevel = mc.field_1687;
      lastSignature = signature;
    }

    final class_243 pos = mc.field_1724.method_73189();
    // Floor comes before the cast so negative coordinates fall in the right chunk: x = -0.5 gives
    // -1 >> 4 = -1, whereas a plain cast would give chunk 0.
    final int pcx = (int) Math.floor(pos.field_1352) >> 4;
    final int pcz = (int) Math.floor(pos.field_1350) >> 4;

    evict(mc.field_1687, pcx, pcz, range);

    // Build the not-yet-cached chunks, expanding from the player outward so the nearest ones pop in first.
    int builds = 0;
    search:
    for (int r = 0; r <= range; r++) {
      for (int dx = -r; dx <= r; dx++) {
        for (int dz = -r; dz <= r; dz++) {
          // Only cells on the ring at Chebyshev distance r are visited, so each chunk is tried
          // once per search.
          if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
            continue;
          }
          if (builds >= BUILDS_PER_TICK) {
            break search;
          }
          final int cx = pcx + dx;
          final int cz = pcz + dz;
          if (CACHE.containsKey(key(cx, cz))) {
            continue;
          }
          final Mesh mesh = build(mc.field_1687, cx, cz, caveMode);
          if (mesh != null) {
            CACHE.put(key(cx, cz), mesh);
            REFRESH.addLast(key(cx, cz));
            totalFaces += mesh.count;
            // Only successful builds use up the per-tick budget; unloaded chunks are skipped for
            // free.
            builds++;
          }
        }
      }
    }

    // Steady state: rebuild one cached chunk per tick (FIFO) so mined-out faces and dug caves stay current.
    final Long refreshKey = REFRESH.pollFirst();
    if (refreshKey != null) {
      final Mesh old = CACHE.get(refreshKey);
      if (old != null) {
        final Mesh mesh = build(mc.field_1687, old.cx, old.cz, caveMode);
        if (mesh != null) {
          // Re-appending keeps the queue round-robin, so every cached chunk is rebuilt in turn.
          REFRESH.addLast(refreshKey);
          totalFaces += mesh.count - old.count;
          CACHE.put(refreshKey, mesh);
        } else {
          totalFaces -= old.count;
          // An unloaded chunk leaves the cache and the queue; the search loop rebuilds it once it
          // loads again.
          CACHE.remove(refreshKey);
        }
      }
    }
  }

  private static long key(final int cx, final int cz) {
    // cz is masked to 32 bits so a negative cz cannot sign-extend over the cx half; (-1, -1) gives
    // all ones, and (0, -1) gives 0x00000000FFFFFFFF.
    return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
  }

  private static void evict(final class_638 level, final int pcx, final int pcz, final int range) {
    // Keeping chunks two beyond the build range stops a chunk on the edge from being dropped and
    // rebuilt each time the player steps back and forth.
    final int limit = range + 2;
    final Iterator<Map.Entry<Long, Mesh>> it = CACHE.entrySet().iterator();
    while (it.hasNext()) {
      final Mesh mesh = it.next().getValue();
      if (Math.abs(mesh.cx - pcx) > limit || Math.abs(mesh.cz - pcz) > limit) {
        totalFaces -= mesh.count;
        it.remove();
      }
    }
    // Keeps the face total from going negative, since it is only ever adjusted by differences.
    if (totalFaces < 0) {
      totalFaces = 0;
    }
  }

  /** Scans one 16×h×16 column and collects the faces of hidden blocks that border (covered, in Cave mode) air. */
  private static Mesh build(final class_638 level, final int cx, final int cz, final boolean caveMode) {
    if (!level.method_8393(cx, cz)) {
      return null;
    }
    final class_2818 chunk = level.method_8497(cx, cz);
    if (chunk == null) {
      return null;
    }
    final int minY = level.method_31607();
    final int maxY = level.method_31600();
    final int height = maxY - minY + 1;
    final int total = 16 * 16 * height;
    // kindBuf and coveredBuf always grow together; they may be longer than total, so only the
    // first total entries are cleared and read.
    if (kindBuf.length < total) {
      kindBuf = new byte[total];
      coveredBuf = new boolean[total];
    }
    Arrays.fill(kindBuf, 0, total, AIR);
    Arrays.fill(coveredBuf, 0, total, false);

    final class_2826[] sections = chunk.method_12006();
    for (int si = 0; si < sections.length; si++) {
      final class_2826 section = sections[si];
      if (section == null || section.method_38292()) {
        continue; // missing or all-air section
      }
      final int secY = chunk.method_31604(si) << 4;
      if (secY + 15 < minY || secY > maxY) {
        continue; // wholly above/below the column
      }
      for (int ly = 0; ly < 16; ly++) {
        final int wy = secY + ly;
        if (wy < minY || wy > maxY) {
          continue;
        }
        final int dy = wy - minY;
        for (int dz = 0; dz < 16; dz++) {
          for (int dx = 0; dx < 16; dx++) {
            final class_2680 state = section.method_12254(dx, ly, dz);
            if (state.method_26215()) {
              continue;
            }
            // Layout is y-major, then z, then x: dy=2, dz=3, dx=4 gives (32+3)*16+4 = 564.
            final int i = (dy * 16 + dz) * 16 + dx;
            kindBuf[i] = ElxClient.shouldHide(state) ? HIDDEN : 2;
          }
        }
      }
    }

    if (caveMode) {
      // Mark air that has a non-air block somewhere above it in the same column.
      for (int dz = 0; dz < 16; dz++) {
        for (int dx = 0; dx < 16; dx++) {
          boolean roofed = false;
          // The scan runs top-down, so once a block is seen, all air below it in that column
          // counts as covered; air above the highest block never does.
          for (int dy = height - 1; dy >= 0; dy--) {
            final int idx = (dy * 16 + dz) * 16 + dx;
            if (kindBuf[idx] != AIR) {
              roofed = true;
            } else {
              coveredBuf[idx] = roofed;
            }
          }
        }
      }
    }

    // The global cap is checked against the total at build time, which still includes the old mesh
    // when a chunk is being refreshed.
    final int maxFaces = Math.min(MAX_FACES_PER_CHUNK, MAX_TOTAL_FACES - totalFaces);
    if (maxFaces <= 0) {
      // An empty mesh is still cached so the search loop does not rescan this chunk every tick.
      return new Mesh(cx, cz, minY, new int[0], 0);
    }
    if (faceBuf.length < maxFaces) {
      faceBuf = new int[maxFaces];
    }

    // Emit exposed faces; once the cap is reached the remaining ones are skipped.
    int count = 0;
    outer:
    for (int dy = 0; dy < height; dy++) {
      for (int dz = 0; dz < 16; dz++) {
        for (int dx = 0; dx < 16; dx++) {
          if (kindBuf[(dy * 16 + dz) * 16 + dx] != HIDDEN) {
            continue;
          }
          for (final class_2350 dir : FACES) {
            final int nx = dx + dir.method_10148();
            final int ny = dy + dir.method_10164();
            final int nz = dz + dir.method_10165();
            // Neighbours outside this column are not scanned, so faces toward adjacent chunks and
            // the world's top and bottom are never drawn.
            if (nx < 0 || nx > 15 || nz < 0 || nz > 15 || ny < 0 || ny >= height) {
              continue;
            }
            final int ni = (ny * 16 + nz) * 16 + nx;
            if (kindBuf[ni] == AIR && (!caveMode || coveredBuf[ni])) {
              if (count >= maxFaces) {
                break outer;
              }
              // Bits 0-2 hold the direction ordinal (0..5), bits 3-6 dx, 7-10 dz, and dy from bit
              // 11 up; dy=70, dz=5, dx=9, dir=3 packs to 143360+640+72+3 = 144075.
              faceBuf[count++] = dy << 11 | dz << 7 | dx << 3 | dir.ordinal();
            }
          }
        }
      }
    }
    // Copies out of faceBuf because that buffer is reused by the next build.
    return new Mesh(cx, cz, minY, Arrays.copyOf(faceBuf, count), count);
  }

  public static void render(final WorldRenderContext context) {
    if (CACHE.isEmpty()) {
      return;
    }
    final ElxConfig cfg = ElxClient.config();
    if (!active(cfg)) {
      return;
    }
    final class_4597 consumers = context.consumers();
    if (consumers == null) {
      return;
    }
    final class_1921 type = renderType();
    final class_243 cameraPos = class_310.method_1551().field_1773.method_19418().method_71156();
    final class_4587 poseStack = context.matrices();

    poseStack.method_22903();
    // Vertices are given in world coordinates, so the pose is shifted by the camera position; the
    // pop below restores it.
    poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
    final Matrix4f matrix = poseStack.method_23760().method_23761();
    final class_4588 buffer = consumers.method_73477(type);

    for (final Mesh mesh : CACHE.values()) {
      final int baseX = mesh.cx << 4;
      final int baseZ = mesh.cz << 4;
      for (int i = 0; i < mesh.count; i++) {
        final int p = mesh.faces[i];
        final int dx = p >>> 3 & 15;
        // dy is the top field, so it needs no mask; dx and dz are masked to their 4 bits.
        final int dy = p >>> 11;
        final int dz = p >>> 7 & 15;
        emitFace(buffer, matrix, baseX + dx, mesh.minY + dy, baseZ + dz, p & 7);
      }
    }
    poseStack.method_22909();

    // A buffer source is flushed here for this render type; other consumers are left to flush
    // themselves.
    if (consumers instanceof class_4597.class_4598 bufferSource) {
      bufferSource.method_22994(type);
    }
  }

  private static void emitFace(final class_4588 buffer, final Matrix4f matrix, final int x, final int y, final int z, final int dir) {
    final float x0 = x;
    final float y0 = y;
    final float z0 = z;
    final float x1 = x + 1f;
    final float y1 = y + 1f;
    final float z1 = z + 1f;
    // Cases follow the class_2350 ordinal stored in the packed face. Each face draws its four
    // edges, so edges shared by adjacent faces are emitted twice.
    switch (dir) {
      case 0 -> { // DOWN
        line(buffer, matrix, x0, y0, z0, x1, y0, z0);
        line(buffer, matrix, x1, y0, z0, x1, y0, z1);
        line(buffer, matrix, x1, y0, z1, x0, y0, z1);
        line(buffer, matrix, x0, y0, z1, x0, y0, z0);
      }
      case 1 -> { // UP
        line(buffer, matrix, x0, y1, z0, x1, y1, z0);
        line(buffer, matrix, x1, y1, z0, x1, y1, z1);
        line(buffer, matrix, x1, y1, z1, x0, y1, z1);
        line(buffer, matrix, x0, y1, z1, x0, y1, z0);
      }
      case 2 -> { // NORTH (-Z)
        line(buffer, matrix, x0, y0, z0, x1, y0, z0);
        line(buffer, matrix, x1, y0, z0, x1, y1, z0);
        line(buffer, matrix, x1, y1, z0, x0, y1, z0);
        line(buffer, matrix, x0, y1, z0, x0, y0, z0);
      }
      case 3 -> { // SOUTH (+Z)
        line(buffer, matrix, x0, y0, z1, x1, y0, z1);
        line(buffer, matrix, x1, y0, z1, x1, y1, z1);
        line(buffer, matrix, x1, y1, z1, x0, y1, z1);
        line(buffer, matrix, x0, y1, z1, x0, y0, z1);
      }
      case 4 -> { // WEST (-X)
        line(buffer, matrix, x0, y0, z0, x0, y1, z0);
        line(buffer, matrix, x0, y1, z0, x0, y1, z1);
        line(buffer, matrix, x0, y1, z1, x0, y0, z1);
        line(buffer, matrix, x0, y0, z1, x0, y0, z0);
      }
      default -> { // EAST (+X)
        line(buffer, matrix, x1, y0, z0, x1, y1, z0);
        line(buffer, matrix, x1, y1, z0, x1, y1, z1);
        line(buffer, matrix, x1, y1, z1, x1, y0, z1);
        line(buffer, matrix, x1, y0, z1, x1, y0, z0);
      }
    }
  }

  private static void line(final class_4588 buffer, final Matrix4f matrix, final float x0, final float y0, final float z0, final float x1, final float y1, final float z1) {
    buffer.method_22918(matrix, x0, y0, z0).method_39415(COLOR).method_22914(x1 - x0, y1 - y0, z1 - z0).method_75298(LINE_WIDTH);
    buffer.method_22918(matrix, x1, y1, z1).method_39415(COLOR).method_22914(x1 - x0, y1 - y0, z1 - z0).method_75298(LINE_WIDTH);
  }
}
