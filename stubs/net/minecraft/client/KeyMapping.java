package net.minecraft.client;

/**
 * Stand-in for the game's key mapping (stubs/): a name and the category it is
 * listed under.
 */
public record KeyMapping(String name, String category) {
}
