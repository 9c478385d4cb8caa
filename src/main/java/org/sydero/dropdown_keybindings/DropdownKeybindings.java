/*
 * Forge mod entry class; MODID also namespaces the mixins' shared constructor local.
 */
package org.sydero.dropdown_keybindings;

import net.minecraftforge.fml.common.Mod;

@Mod(DropdownKeybindings.MODID)
public class DropdownKeybindings {
    public static final String MODID = "dropdown_keybindings";
}
