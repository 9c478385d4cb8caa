package net.minecraft.network.chat;

/**
 * Stand-in for the game's text component (stubs/): contents and appended
 * siblings, with no style. No language is loaded, so a translatable one shows its key.
 */
public interface Component {
    ComponentContents m_214077_();

    String getString();

    static MutableComponent m_237115_(String key) {
        return MutableComponent.m_237204_(new ComponentContents(key));
    }

    static MutableComponent m_237113_(String text) {
        return MutableComponent.m_237204_(new ComponentContents(text));
    }
}
