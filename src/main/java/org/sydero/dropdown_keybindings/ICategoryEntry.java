/*
 * Lets the vanilla list's constructor pass key entries to their category. It also clamps the
 * list's scroll amount after rows are removed.
 */
package org.sydero.dropdown_keybindings;

import net.minecraft.client.gui.screens.controls.KeyBindsList;

public interface ICategoryEntry {
    void dropdownKeybindings$bindKey(KeyBindsList.KeyEntry keyEntry);

    static void updateScrollAmount(KeyBindsList keyBindsList) {
        if (keyBindsList.m_93517_() > keyBindsList.m_93518_()) keyBindsList.m_93410_(keyBindsList.m_93518_());
    }
}
