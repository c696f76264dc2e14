/*
 * Hooks the start of class_4970.method_9604 and, whenever ElxClient.shouldHide(state) is true,
 * returns field_11455 without running the original body; otherwise the original result stands.
 */
package com.belvinia.mixin;

import com.belvinia.ElxClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * X-ray 用。非表示対象のブロックの描画形状を {@link class_2464#field_11455} にして描画から外す。
 *
 * <p>HEAD 注入 + cancellable で非表示結果を即返す。</p>
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4970.class)
public abstract class BlockRenderShapeMixin {

    /**
     * cancellable is required for setReturnValue to end the call early. When nothing is set, the
     * original body runs as usual.
     */
    @Inject(method = "method_9604", at = @At("HEAD"), cancellable = true)
    private void elx$hideNonOre(class_2680 state, CallbackInfoReturnable<class_2464> cir) {
        if (ElxClient.shouldHide(state)) {
            cir.setReturnValue(class_2464.field_11455);
        }
    }
}
