package net.minecraft.client;

import net.minecraft.client.gui.Font;

/**
 * Stand-in for the game (stubs/): one instance, with its font and a fixed screen
 * size of 320 by 240.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final int width = 320;
    public final int height = 240;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }
}
