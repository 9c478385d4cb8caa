/*
 * Applies the same collapse flow to Controlling's NewKeyBindsList, targeted by name with @Pseudo
 * and remap=false. Its constructor hands each new key entry to the latest category through a
 * shared local. Each category then owns a DropdownButton whose press toggles its key rows. Unlike
 * the vanilla version, the show setter and label refresh are interface methods. Clamping is
 * delegated to ICategoryEntry.updateScrollAmount, which takes a KeyBindsList, so this$0 is passed
 * there as one.
 */
package org.sydero.dropdown_keybindings.mixin.integration.controlling;

import static org.sydero.dropdown_keybindings.DropdownKeybindings.MODID;

import com.blamejared.controlling.client.NewKeyBindsList;
import com.google.common.collect.ImmutableList;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import java.util.LinkedList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.sydero.dropdown_keybindings.DropdownButton;
import org.sydero.dropdown_keybindings.ICategoryEntry;
import org.sydero.dropdown_keybindings.integration.controlling.INewCategoryEntry;
import org.sydero.dropdown_keybindings.mixin.AbstractSelectionListAccessor;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Counterpart of KeyBindsListMixin for the key binds list of the Controlling mod.
 */

@Pseudo
@Mixin(targets = "com.blamejared.controlling.client.NewKeyBindsList", remap = false)
public abstract class NewKeyBindsListMixin {
    @ModifyExpressionValue(method = "<init>", at = @At(value = "NEW", target = "(Lcom/blamejared/controlling/client/NewKeyBindsList;Lnet/minecraft/network/chat/Component;)Lcom/blamejared/controlling/client/NewKeyBindsList$CategoryEntry;"))
    private NewKeyBindsList.CategoryEntry bindLocalRef(NewKeyBindsList.CategoryEntry orig, @Share(namespace = MODID, value = "categoryEntry") LocalRef<NewKeyBindsList.CategoryEntry> categoryEntry) {
        // Stores the category just built so that later key entries in the same constructor can
        // find it.
        categoryEntry.set(orig);
        return orig;
    }

    @ModifyExpressionValue(method = "<init>", at = @At(value = "NEW", target = "(Lcom/blamejared/controlling/client/NewKeyBindsList;Lnet/minecraft/client/KeyMapping;Lnet/minecraft/network/chat/Component;)Lcom/blamejared/controlling/client/NewKeyBindsList$KeyEntry;"))
    private NewKeyBindsList.KeyEntry bindKey2Category(NewKeyBindsList.KeyEntry original, @Share(namespace = MODID, value = "categoryEntry") LocalRef<NewKeyBindsList.CategoryEntry> categoryEntry) {
        // Key entries created before any category find a null ref and are left unbound. The
        // original is always returned unchanged.
        if (categoryEntry.get() != null) ((INewCategoryEntry) categoryEntry.get()).dropdownKeybindings$bindKey(original);
        return original;
    }

    /**
     * Per-category dropdown state for Controlling's list, mirroring the vanilla
     * CategoryEntryMixin.
     */
    @Pseudo
    @Mixin(targets = "com.blamejared.controlling.client.NewKeyBindsList$CategoryEntry", remap = false)
    public static abstract class CategoryEntryMixin implements INewCategoryEntry {
        /**
         * Shadowed as mutable so updateName can replace the final label.
         */
        @Shadow
        @Final
        @Mutable
        private Component name;
        /**
         * Mutable so bindButton can widen it for the arrow suffix.
         */
        @Shadow
        @Final
        @Mutable
        private int labelWidth;

        /**
         * Stays null until the constructor tail runs; render and children then leave the entry
         * unchanged.
         */
        @Unique
        private DropdownButton dropdownKeybindings$button;
        /**
         * True at first because every key row is already in the list after construction.
         */
        @Unique
        private boolean dropdownKeybindings$show = true;
        /**
         * Keeps the key rows in creation order, so expanding restores that order. Collapsing never
         * clears this list.
         */
        @Unique
        private final List<NewKeyBindsList.KeyEntry> dropdownKeybindings$entries = new LinkedList<>();

        @Override
        public void dropdownKeybindings$bindKey(NewKeyBindsList.KeyEntry keyEntry) {
            this.dropdownKeybindings$entries.add(keyEntry);
        }

        @Override
        public void dropdownKeybindings$setShow(boolean show) {
            // Only sets the flag. The list and the label change only through the button's press
            // handler.
            this.dropdownKeybindings$show = show;
        }

        @Unique
        @Override
        public void dropdownKeybindings$updateName() {
            // Rebuilds the label from m_214077_ of the current name with a single arrow: △ while
            // expanded and ▽ while collapsed.
            this.name = MutableComponent.m_237204_(this.name.m_214077_())
                    .m_7220_(Component.m_237113_(this.dropdownKeybindings$show ? " △" : " ▽"));
        }

        @Inject(method = "<init>", at = @At("TAIL"))
        private void bindButton(NewKeyBindsList this$0, Component name, CallbackInfo ci) {
            // The width is the scrollbar position minus m_5747_ minus 10; for example, 300 and 40
            // give 250.
            int buttonWidth = ((AbstractSelectionListAccessor) this$0).callGetScrollbarPosition() - this$0.m_5747_() - 10;

            this.dropdownKeybindings$button = new DropdownButton(buttonWidth, button -> {
                // Toggled first, so the branch below acts on the new state.
                this.dropdownKeybindings$setShow(!this.dropdownKeybindings$show);

                if (this.dropdownKeybindings$show) {
                    // The pre-increment puts rows directly after the category. For example, a
                    // category at index 5 with three keys fills indexes 6 to 8.
                    int index = this$0.m_6702_().indexOf(this);
                    for (NewKeyBindsList.KeyEntry keyEntry : this.dropdownKeybindings$entries) {
                        this$0.m_6702_().add(++index, keyEntry);
                    }
                } else {
                    // Only the visible rows are removed; the stored list still holds them for
                    // re-expansion.
                    for (NewKeyBindsList.KeyEntry keyEntry : this.dropdownKeybindings$entries) {
                        ((AbstractSelectionListAccessor) this$0).callRemoveEntry(keyEntry);
                    }
                }

                // Must run after the toggle so the arrow matches the new state.
                this.dropdownKeybindings$updateName();

                // Keeps the scroll amount within its bound after rows disappear.
                ICategoryEntry.updateScrollAmount(this$0);
            });

            this.dropdownKeybindings$updateName();
            // Widens the label by half of m_92895_ measured on both arrow characters.
            this.labelWidth += Minecraft.m_91087_().f_91062_.m_92895_(" △ ▽") / 2;
        }

        @Inject(method = "render", at = @At("HEAD"))
        private void renderButton(GuiGraphics guiGraphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean isHovered, float partialTicks, CallbackInfo ci) {
            if (this.dropdownKeybindings$button == null)
                return;

            // Moved every frame because the row position changes with scrolling.
            this.dropdownKeybindings$button.m_264152_(rowLeft, top - 2);
            // Copied each frame so the button's overlay follows the collapsed state.
            this.dropdownKeybindings$button.show = this.dropdownKeybindings$show;

            this.dropdownKeybindings$button.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }

        /**
         * The button is appended to a new immutable list so that it receives input, and the
         * original children list is left unchanged.
         */
        @ModifyReturnValue(method = "children", at = @At("RETURN"))
        private List<? extends GuiEventListener> addButton(List<? extends GuiEventListener> original) {
            if (this.dropdownKeybindings$button == null)
                return original;

            return ImmutableList.<GuiEventListener>builder()
                    .addAll(original)
                    .add(this.dropdownKeybindings$button)
                    .build();
        }
    }
}
