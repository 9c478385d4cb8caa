/*
 * Mixin invoker opening two AbstractSelectionList members to the category mixins: one sizes the
 * dropdown button, the other removes collapsed key rows.
 */
package org.sydero.dropdown_keybindings.mixin;

import net.minecraft.client.gui.components.AbstractSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractSelectionList.class)
public interface AbstractSelectionListAccessor {
    @Invoker
    int callGetScrollbarPosition();

    @Invoker
    <E extends AbstractSelectionList.Entry<E>> boolean callRemoveEntry(E entry);
}
