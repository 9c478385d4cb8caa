package net.minecraft.client.gui.screens.controls;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's key binds list (stubs/): a category row each time the
 * category changes, then a key row per mapping, in rows 20 pixels high.
 */
public class KeyBindsList extends AbstractSelectionList<KeyBindsList.Entry> {
    /**
     * The mappings are kept in the order given, while the game's list sorts a copy of the options'
     * mappings first.
     */
    public KeyBindsList(KeyMapping... mappings) {
        super(32, Minecraft.m_91087_().height - 32, 20);
        String category = null;
        for (KeyMapping mapping : mappings) {
            if (!mapping.category().equals(category))
                this.m_6702_().add(new CategoryEntry(Component.m_237115_(category = mapping.category())));
            this.m_6702_().add(new KeyEntry(mapping, Component.m_237115_(mapping.name())));
        }
    }

    /**
     * A row hands a click on to its children.
     */
    public abstract static class Entry extends AbstractSelectionList.Entry<Entry> {
        public abstract List<? extends GuiEventListener> children();

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return this.children().stream().anyMatch(child -> child.mouseClicked(mouseX, mouseY, button));
        }
    }

    public class CategoryEntry extends Entry {
        final Component f_193882_;
        private final int f_193883_;

        public CategoryEntry(Component name) {
            this.f_193882_ = name;
            this.f_193883_ = Minecraft.m_91087_().f_91062_.m_92895_(name.getString());
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            graphics.drawString(this.f_193882_, rowLeft + rowWidth / 2 - this.f_193883_ / 2, top + 5);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }
    }

    public class KeyEntry extends Entry {
        private final Component name;

        public KeyEntry(KeyMapping mapping, Component name) {
            this.name = name;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick) {
            graphics.drawString(this.name, rowLeft + 10, top + 5);
        }

        /**
         * The game's key row holds a change button and a reset button; this one has no children,
         * so a click on it does nothing.
         */
        @Override
        public List<? extends GuiEventListener> children() {
            return List.of();
        }
    }
}
