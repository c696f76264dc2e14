package com.belvinia;

import com.belvinia.gui.ElxConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Mod Menu 用エントリポイント（クライアント専用）。
 */
@Environment(EnvType.CLIENT)
public final class ElxModMenuApi implements ModMenuApi
{
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory()
    {
        // Mod Menu supplies the parent screen to this constructor.
        return ElxConfigScreen::new;
    }
}
