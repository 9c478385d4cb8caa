/*
 * A Button with a fixed height and one shared label, whose overridden draw method paints only
 * while show is false. The category mixins move it, set show and draw it on every frame.
 */
package org.sydero.dropdown_keybindings;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DropdownButton extends Button {
    private static final Component message = Component.m_237115_("message.keybinding.dropdown");
    public boolean show;

    /**
     * Starts at 0,0 because the render injections move it on every frame.
     */
    public DropdownButton(int width, OnPress onPress) {
        super(0, 0, width, 20, message, onPress, f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Only draws a translucent overlay over the row while the category is collapsed
        if (!this.show) {
            int left = this.m_252754_() + 1;
            // right mirrors the left inset: for example, left 11 and an m_280182_ of 320 give 309.
            int right = graphics.m_280182_() - left;

            graphics.m_280509_(left, this.m_252907_() + 1, right, this.m_252907_() + this.m_93694_() - 1, 0x88888888);
        }
    }
}
