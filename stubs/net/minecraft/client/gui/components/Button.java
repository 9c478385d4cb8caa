package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's button (stubs/): a click runs its OnPress. There is no
 * narration here, so the message is not kept.
 */
public abstract class Button extends AbstractWidget {
    protected static final CreateNarration f_252438_ = new CreateNarration() {
    };
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height);
        this.onPress = onPress;
    }

    @Override
    protected void onClick() {
        this.onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
    }
}
