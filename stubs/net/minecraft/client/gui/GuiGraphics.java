package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's drawing context (stubs/): it draws nothing and records
 * each call as a line of text instead.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int m_280182_() {
        return Minecraft.m_91087_().width;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        this.drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x1, y1, x2, y2, argb));
    }

    public void drawString(Component text, int x, int y) {
        this.drawn.add(String.format("label \"%s\" at %d,%d", text.getString(), x, y));
    }
}
