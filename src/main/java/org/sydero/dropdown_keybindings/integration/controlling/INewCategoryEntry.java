/*
 * Same key-collection contract for the Controlling list's categories, plus setters for the
 * expanded flag and the label arrow.
 */
package org.sydero.dropdown_keybindings.integration.controlling;

import com.blamejared.controlling.client.NewKeyBindsList;

public interface INewCategoryEntry {
    void dropdownKeybindings$bindKey(NewKeyBindsList.KeyEntry keyEntry);

    void dropdownKeybindings$setShow(boolean show);

    void dropdownKeybindings$updateName();
}
