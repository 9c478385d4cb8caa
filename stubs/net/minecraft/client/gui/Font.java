package net.minecraft.client.gui;

/**
 * Stand-in for the game's font (stubs/): every character is 6 pixels wide.
 */
public class Font {
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
