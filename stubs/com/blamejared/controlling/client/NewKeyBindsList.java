package com.blamejared.controlling.client;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.controls.KeyBindsList;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the Controlling mod's key binds list (stubs/): it takes the place of
 * the game's list and builds the same rows from its own category and key entries.
 */
public class NewKeyBindsList extends KeyBindsList {
    public NewKeyBindsList(KeyMapping... mappings) {
        String category = null;
        for (KeyMapping mapping : mappings) {
            if (!mapping.category().equals(category))
                this.m_6702_().add(new CategoryEntry(Component.m_237115_(category = mapping.category())));
            this.m_6702_().add(new KeyEntry(mapping, Component.m_237115_(mapping.name())));
        }
    }

    public class CategoryEntry extends KeyBindsList.Entry {
        private final Component name;
        private final int labelWidth;

        public CategoryEntry(Component name) {
            this.name = name;
            this.labelWidth = Minecraft.m_91087_().f_91062_.m_92895_(name.getString());
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            graphics.drawString(this.name, rowLeft + rowWidth / 2 - this.labelWidth / 2, top + 5);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }
    }

    /**
     * Drawn and clicked as the game's key row.
     */
    public class KeyEntry extends KeyBindsList.KeyEntry {
        public KeyEntry(KeyMapping mapping, Component name) {
            super(mapping, name);
        }
    }
}
