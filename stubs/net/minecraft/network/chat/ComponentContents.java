package net.minecraft.network.chat;

/**
 * Stand-in for the game's component contents (stubs/): a component's own text.
 */
public record ComponentContents(String text) {
}
