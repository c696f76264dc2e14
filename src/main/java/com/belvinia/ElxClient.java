package com.belvinia;

import com.belvinia.gui.ElxConfigScreen;
import com.belvinia.render.OreEspRenderer;
import com.belvinia.render.WireframeRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * ElX クライアント初期化。
 *
 * <ul>
 *   <li>設定の読み込み</li>
 *   <li>キーバインド登録（X: トグル / O: メニュー）</li>
 *   <li>毎 tick: スキャン更新・ワールド再描画の同期・設定画面起動</li>
 *   <li>毎フレーム: 鉱石 ESP + ワイヤーフレームを描画</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class ElxClient implements ClientModInitializer
{
    /**
     * Stays null until onInitializeClient runs, so every reader copies it to a local and checks
     * for null before use.
     */
    private static ElxConfig CONFIG;

    private static final OreScanner SCANNER = new OreScanner();

    private static class_304 toggleKey;
    private static class_304 menuKey;

    /** 直前 tick で X-Ray が効いていたか（再描画の同期タイミング判定用）。 */
    private static boolean xrayApplied;

    @Override
    public void onInitializeClient()
    {
        CONFIG = ElxConfig.load();

        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.elx.toggle",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_X,
            class_304.class_11900.field_62556
        ));
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.elx.menu",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_O,
            class_304.class_11900.field_62556
        ));

        ClientTickEvents.END_CLIENT_TICK.register(ElxClient::onClientTick);

        WorldRenderEvents.AFTER_ENTITIES.register(OreEspRenderer::render);
        WorldRenderEvents.AFTER_ENTITIES.register(WireframeRenderer::render);
    }

    public static ElxConfig config()
    {
        return CONFIG;
    }

    public static OreScanner scanner()
    {
        return SCANNER;
    }

    public static class_304 toggleKey()
    {
        return toggleKey;
    }

    public static class_304 menuKey()
    {
        return menuKey;
    }

    /**
     * X-Ray 中、指定ブロックが描画されずに隠されるべきかを判定する。
     */
    public static boolean shouldHide(class_2680 state)
    {
        ElxConfig cfg = CONFIG;

        if (cfg == null || !cfg.xrayActive())
        {
            return false;
        }
        if (state.method_26215())
        {
            return false;
        }
        // 設定で表示が許可された流体は隠さない
        if (cfg.showLiquids && !state.method_26227().method_15769())
        {
            return false;
        }

        // 洞窟モード：空気・表示対象の流体以外はすべて非表示
        if (cfg.caves)
        {
            return true;
        }

        // 通常モード：有効な鉱石のみ表示（他は隠す）
        OreType type = OreType.of(state);
        // In normal mode any non-ore block, and any ore whose toggle is off, is hidden just like
        // stone.
        return type == null || !cfg.isOreEnabled(type);
    }

    /**
     * X-Ray の状態を記録し、ワールドに入っている場合はワールド再描画をかける。
     */
    public static void refreshWorldRendering()
    {
        // Recorded before the rebuild so the next tick sees no mismatch and does not trigger a
        // second rebuild.
        xrayApplied = isXrayActive();
        WireframeRenderer.invalidate();
        class_310 mc = class_310.method_1551();

        if (mc.field_1687 != null)
        {
            // ブロック描画のキャッシュを再構築する。
            mc.field_1769.method_3279();
        }
    }

    /** クライアントが実際に X-Ray モードにあるかを返す。 */
    private static boolean isXrayActive()
    {
        ElxConfig cfg = CONFIG;

        return cfg != null && cfg.xrayActive();
    }

    private static void onClientTick(class_310 mc)
    {
        ElxConfig cfg = CONFIG;

        if (cfg == null)
        {
            return;
        }

        // 有効/無効トグル
        if (toggleKey != null)
        {
            // Drains every queued press, and each press saves and re-renders; two presses in one
            // tick end at the starting state.
            while (toggleKey.method_1436())
            {
                cfg.enabled = !cfg.enabled;
                cfg.save();
                refreshWorldRendering();
            }
        }

        // メニューを開く
        if (menuKey != null)
        {
            while (menuKey.method_1436())
            {
                // The current screen is passed as the parent.
                mc.method_1507(new ElxConfigScreen(mc.field_1755));
            }
        }

        if (mc.field_1687 == null || mc.field_1724 == null)
        {
            // Without a world, old results are dropped so a new world starts a fresh pass.
            SCANNER.clear();
            xrayApplied = false; // 次のワールドに切り替わったときに強制再同期させる
            WireframeRenderer.tick(mc);
            return;
        }

        // X-Ray の描画同期（ワールドに入った後・トグル変化時）
        boolean xrayOn = isXrayActive();

        // Rebuild only when the effective state changes, such as switching cave mode, the last
        // ore toggle or entering a world.
        if (xrayOn != xrayApplied)
        {
            xrayApplied = xrayOn;
            mc.field_1769.method_3279();
        }

        WireframeRenderer.tick(mc);

        // 鉱石スキャン
        if (cfg.espActive())
        {
            // The scan runs only while ESP is active. Otherwise results are cleared so renderers
            // never draw stale positions.
            SCANNER.tick(mc.field_1687, mc.field_1724.method_73189(), cfg.radius);
        }
        else
        {
            SCANNER.clear();
        }
    }
}
