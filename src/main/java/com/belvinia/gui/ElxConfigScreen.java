/*
 * Builds a settings screen in which each widget writes one field of the shared config, saves it
 * and asks the client to refresh world rendering. Key rebinding is a two-step mode: clicking a key
 * button stores that binding in listeningKey, and the next key press or mouse click the screen
 * handles is bound to it, with Escape cancelling. Closing the screen saves and refreshes once
 * more, then shows the parent screen. The radius is edited by a nested slider that maps a 0..1
 * position onto the configured radius range.
 */
package com.belvinia.gui;

import com.belvinia.ElxClient;
import com.belvinia.ElxConfig;
import com.belvinia.OreType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.lwjgl.glfw.GLFW;

/**
 * elx の設定画面。表示方式・対象鉱石・範囲・キーを編集し、操作のたびに設定を保存して
 * ワールド描画を更新する。
 */
@Environment(EnvType.CLIENT)
public final class ElxConfigScreen extends class_437 {

    /**
     * Screen shown again by method_25419 when this screen closes.
     */
    private final class_437 parent;
    /**
     * Fetched once in the constructor; every toggle and checkbox callback below mutates and saves
     * this same object.
     */
    private final ElxConfig config;
    /**
     * Kept so updateKeyButtons can relabel them; both stay null until method_25426 has run.
     */
    private class_4185 toggleKeyButton;
    private class_4185 menuKeyButton;
    /** キー再バインド待ちの対象（トグル or メニュー）。非 null の間は次のキー入力をそのキーに割り当てる。 */
    private class_304 listeningKey;

    public ElxConfigScreen(class_437 parent) {
        super(class_2561.method_43470("elx 設定"));
        this.parent = parent;
        this.config = ElxClient.config();
    }

    /**
     * Lays out a 306-pixel column centred on the screen, starting at y=24 and moving down 22
     * pixels per row. Three 98-wide buttons sit at offsets 0, 104 and 208. For a width of 400,
     * center=200 and left=47, so the last button spans 255..353.
     */
    @Override
    protected void method_25426() {
        // The key buttons are rebuilt with their normal labels, so listening mode is cleared to
        // keep the state consistent with what is shown.
        listeningKey = null;
        int center = this.field_22789 / 2;
        int left = center - 153;
        int y = 24;

        // 表示方式（表示 / Xray / ESP は同時に ON にできる）
        method_37063(class_5676.method_32614(config.enabled)
                .method_32617(left, y, 98, 20, class_2561.method_43470("表示"), (b, v) -> {
                    // Each toggle follows the same order: write the field, persist it, then
                    // refresh rendering so the change appears immediately.
                    config.enabled = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        method_37063(class_5676.method_32614(config.xray)
                .method_32617(left + 104, y, 98, 20, class_2561.method_43470("Xray"), (b, v) -> {
                    config.xray = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        method_37063(class_5676.method_32614(config.esp)
                .method_32617(left + 208, y, 98, 20, class_2561.method_43470("ESP"), (b, v) -> {
                    config.esp = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        y += 22;

        // 追加の表示オプション（枠線・洞窟のみ・範囲∞は同時に ON にできる）
        method_37063(class_5676.method_32614(config.wireframe)
                .method_32617(left, y, 98, 20, class_2561.method_43470("枠線"), (b, v) -> {
                    config.wireframe = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        method_37063(class_5676.method_32614(config.caves)
                .method_32617(left + 104, y, 98, 20, class_2561.method_43470("洞窟のみ"), (b, v) -> {
                    config.caves = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        method_37063(class_5676.method_32614(config.wireframeUnlimited)
                .method_32617(left + 208, y, 98, 20, class_2561.method_43470("範囲∞"), (b, v) -> {
                    config.wireframeUnlimited = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                }));
        y += 22;

        // 範囲スライダー
        method_37063(new RadiusSlider(left, y, 306, 20, config.radius));
        y += 22;

        // 水・溶岩を対象にするか
        method_37063(class_4286.method_54787(class_2561.method_43470("水・溶岩を表示する"), field_22793)
                .method_54789(left, y)
                .method_54794(config.showLiquids)
                .method_54791((cb, v) -> {
                    config.showLiquids = v;
                    config.save();
                    ElxClient.refreshWorldRendering();
                })
                .method_54788());
        y += 22;

        // キーバインド
        toggleKeyButton = method_37063(class_4185
                .method_46430(keyMessage("切替キー", ElxClient.toggleKey()), btn -> startListening(ElxClient.toggleKey()))
                .method_46434(left, y, 150, 20)
                .method_46431());
        menuKeyButton = method_37063(class_4185
                .method_46430(keyMessage("設定キー", ElxClient.menuKey()), btn -> startListening(ElxClient.menuKey()))
                .method_46434(left + 156, y, 150, 20)
                .method_46431());
        y += 24;

        // 対象鉱石チェックボックス（3 列）
        OreType[] targets = OreType.values();
        // Column x offsets for the ore checkboxes, with rows 19 pixels apart. For example, index 4
        // goes to column 4%3=1 (left+96) and row 4/3=1 (y+19).
        int[] colX = {0, 96, 210};
        for (int i = 0; i < targets.length; i++) {
            OreType ore = targets[i];
            int cx = left + colX[i % 3];
            int cy = y + (i / 3) * 19;
            method_37063(class_4286.method_54787(class_2561.method_43470(ore.displayName()), field_22793)
                    .method_54789(cx, cy)
                    .method_54794(config.isOreEnabled(ore))
                    .method_54791((cb, v) -> {
                        config.setOreEnabled(ore, v);
                        config.save();
                        ElxClient.refreshWorldRendering();
                    })
                    .method_54788());
        }

        // 完了ボタン
        int rows = (targets.length + 2) / 3;
        // Places the done button 8 pixels below the last checkbox row, but no lower than 24 pixels
        // above the screen bottom. The checkboxes start at y=136, so 3 rows give 136+57+8=201; on
        // a 200-pixel-high screen min(176,201) chooses 176.
        int doneY = Math.min(this.field_22790 - 24, y + rows * 19 + 8);
        method_37063(class_4185.method_46430(class_2561.method_43470("完了"), btn -> method_25419())
                .method_46434(center - 75, doneY, 150, 20)
                .method_46431());
    }

    /**
     * Builds "label: key name" from the binding's display text, using "-" when the binding is
     * null.
     */
    private static class_2561 keyMessage(String label, class_304 binding) {
        String name = binding == null ? "-" : binding.method_16007().getString();
        return class_2561.method_43470(label + ": " + name);
    }

    /**
     * Null bindings are ignored, so listening mode is never entered without a target.
     */
    private void startListening(class_304 binding) {
        if (binding == null) return;
        listeningKey = binding;
        updateKeyButtons();
    }

    /**
     * Bindings are compared by reference with the objects ElxClient returns. Only the button being
     * listened for shows the prompt; the other keeps its current key label.
     */
    private void updateKeyButtons() {
        if (toggleKeyButton != null) {
            toggleKeyButton.method_25355(listeningKey == ElxClient.toggleKey()
                    ? class_2561.method_43470("キーを押してください…")
                    : keyMessage("切替キー", ElxClient.toggleKey()));
        }
        if (menuKeyButton != null) {
            menuKeyButton.method_25355(listeningKey == ElxClient.menuKey()
                    ? class_2561.method_43470("キーを押してください…")
                    : keyMessage("設定キー", ElxClient.menuKey()));
        }
    }

    /** 押されたキーを再バインド待ちの対象に割り当て、キーバインドを永続化する。 */
    private void applyKey(class_3675.class_306 key) {
        // listeningKey is cleared before the null checks, so even a null key ends listening mode
        // and the labels are restored.
        class_304 target = listeningKey;
        listeningKey = null;
        if (target != null && key != null) {
            target.method_1422(key);
            // Called after changing the binding and before the options are saved, so the new key
            // takes effect and then persists.
            class_304.method_1426();
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1690 != null) {
                client.field_1690.method_1640();
            }
        }
        updateKeyButtons();
    }

    /**
     * While listening, every key press is consumed here and never reaches the superclass.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (listeningKey != null) {
            // Escape cancels instead of being bound, so it can never become the toggle or menu key
            // through this screen.
            if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { // Escape: 再バインドを取り消す
                listeningKey = null;
                updateKeyButtons();
                return true;
            }
            // Converts the raw key code through the field_1668 input type before binding.
            applyKey(class_3675.class_307.field_1668.method_1447(input.comp_4795()));
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * While listening, any mouse click becomes the binding through the field_1672 input type. The
     * click is consumed, so widgets under the cursor do not react.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (listeningKey != null) {
            applyKey(class_3675.class_307.field_1672.method_1447(click.method_74245()));
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        // Drawn after super.method_25394 so the title sits on top at y=10, in opaque white ARGB.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        // Saving and refreshing here also covers slider changes, which were only saved. If
        // field_22787 is null, the parent is not shown.
        config.save();
        ElxClient.refreshWorldRendering();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    /** 範囲スライダー。値を変更するたびに範囲を保存する。 */
    @Environment(EnvType.CLIENT)
    private static final class RadiusSlider extends class_357 {
        private RadiusSlider(int x, int y, int w, int h, int initialRadius) {
            super(x, y, w, h, class_2561.method_43473(), valueOf(initialRadius));
            // Sets the label right away so the initial radius is visible before any drag.
            method_25346();
        }

        /** 範囲 → 0..1 正規化値（8..128 を 0..1 に写す）。 */
        private static double valueOf(int radius) {
            int span = ElxConfig.RADIUS_MAX - ElxConfig.RADIUS_MIN;
            return (double) (radius - ElxConfig.RADIUS_MIN) / span;
        }

        /** 正規化値 → 範囲整数。 */
        private int radius() {
            int span = ElxConfig.RADIUS_MAX - ElxConfig.RADIUS_MIN;
            return ElxConfig.RADIUS_MIN + (int) Math.round(field_22753 * span);
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470("範囲: " + radius() + " ブロック"));
        }

        /**
         * Re-reads the config on each change and skips saving when it is null; rendering is not
         * refreshed here.
         */
        @Override
        protected void method_25344() {
            ElxConfig c = ElxClient.config();
            if (c != null) {
                c.radius = radius();
                c.save();
            }
        }
    }
}
