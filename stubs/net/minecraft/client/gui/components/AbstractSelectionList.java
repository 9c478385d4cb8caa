package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

/**
 * Stand-in for the game's scrolling list (stubs/): rows of one height, 260 pixels
 * wide and centred on the screen, between a top and a bottom edge. It renders the rows in view
 * and hands a click to the row under it.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> {
    private static final int ROW_WIDTH = 260;
    private final List<E> children = new ArrayList<>();
    private final int top;
    private final int bottom;
    private final int itemHeight;
    private double scrollAmount;

    protected AbstractSelectionList(int top, int bottom, int itemHeight) {
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    public List<E> m_6702_() {
        return this.children;
    }

    public int m_5747_() {
        return Minecraft.m_91087_().width / 2 - ROW_WIDTH / 2;
    }

    protected int getScrollbarPosition() {
        return this.m_5747_() + ROW_WIDTH + 6;
    }

    public double m_93517_() {
        return this.scrollAmount;
    }

    public int m_93518_() {
        return Math.max(0, 4 + this.children.size() * this.itemHeight - (this.bottom - this.top));
    }

    public void m_93410_(double amount) {
        this.scrollAmount = Math.max(0, Math.min(amount, this.m_93518_()));
    }

    protected boolean removeEntry(E entry) {
        return this.children.remove(entry);
    }

    private int rowTop(int index) {
        return this.top + 4 + index * this.itemHeight - (int) this.scrollAmount;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int index = 0; index < this.children.size(); index++) {
            int rowTop = this.rowTop(index);
            // Every row is told hovered is false here, while the game passes whether the row is
            // the one under the mouse.
            if (rowTop + this.itemHeight > this.top && rowTop < this.bottom)
                this.children.get(index).render(graphics, index, rowTop, this.m_5747_(), ROW_WIDTH, this.itemHeight - 4, mouseX, mouseY, false, partialTick);
        }
    }

    /**
     * The button is ignored here and any button reaches the row, while the game's list only reacts
     * to the left button.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int index = Math.floorDiv((int) mouseY - this.rowTop(0), this.itemHeight);
        boolean inList = mouseY >= this.top && mouseY < this.bottom && mouseX >= this.m_5747_() && mouseX < this.m_5747_() + ROW_WIDTH;
        return inList && index >= 0 && index < this.children.size() && this.children.get(index).mouseClicked(mouseX, mouseY, button);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void render(GuiGraphics graphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTick);
    }
}
