package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's mutable component (stubs/).
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    public MutableComponent m_7220_(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public ComponentContents m_214077_() {
        return this.contents;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(this.contents.text());
        this.siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
