package net.minecraft.client.gui.components.events;

/**
 * Stand-in for the game's input listener (stubs/): only the mouse click.
 */
public interface GuiEventListener {
    /**
     * Abstract here, where the game's default returns false.
     */
    boolean mouseClicked(double mouseX, double mouseY, int button);
}
