/*
 * While KeyBindsList is being built, each new CategoryEntry is stored in a shared local, and each
 * KeyEntry created afterwards is registered with the most recent category. In this way every
 * category collects the key rows that follow it. At the end of its constructor, each CategoryEntry
 * builds a DropdownButton. Pressing the button flips the show flag, then either reinserts the
 * stored rows just after the category or removes them, then refreshes the label arrow and clamps
 * scrolling. On each render the flag is copied into the button and the button is drawn. children
 * appends the button so it gets input.
 */
package org.sydero.dropdown_keybindings.mixin;

import static org.sydero.dropdown_keybindings.DropdownKeybindings.MODID;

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
import net.minecraft.client.gui.screens.controls.KeyBindsList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.sydero.dropdown_keybindings.DropdownButton;
import org.sydero.dropdown_keybindings.ICategoryEntry;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyBindsList.class)
public abstract class KeyBindsListMixin {
    @ModifyExpressionValue(method = "<init>", at = @At(value = "NEW", target = "(Lnet/minecraft/client/gui/screens/controls/KeyBindsList;Lnet/minecraft/network/chat/Component;)Lnet/minecraft/client/gui/screens/controls/KeyBindsList$CategoryEntry;"))
    private KeyBindsList.CategoryEntry bindLocalRef(KeyBindsList.CategoryEntry orig, @Share(namespace = MODID, value = "categoryEntry") LocalRef<KeyBindsList.CategoryEntry> categoryEntry) {
        // Constructors create categories and keys in one pass, so this shared ref carries the
        // latest category forward to bindKey2Category.
        categoryEntry.set(orig);
        return orig;
    }

    @ModifyExpressionValue(method = "<init>", at = @At(value = "NEW", target = "(Lnet/minecraft/client/gui/screens/controls/KeyBindsList;Lnet/minecraft/client/KeyMapping;Lnet/minecraft/network/chat/Component;)Lnet/minecraft/client/gui/screens/controls/KeyBindsList$KeyEntry;"))
    private KeyBindsList.KeyEntry bindKey2Category(KeyBindsList.KeyEntry original, @Share(namespace = MODID, value = "categoryEntry") LocalRef<KeyBindsList.CategoryEntry> categoryEntry) {
        // Keys created before any category leave the ref null and stay unbound. The same entry is
        // returned, so the list still gets it.
        if (categoryEntry.get() != null) ((ICategoryEntry) categoryEntry.get()).dropdownKeybindings$bindKey(original);
        return original;
    }

    /**
     * Gives each vanilla category entry its own dropdown button, expanded flag and key rows.
     */
    @Mixin(KeyBindsList.CategoryEntry.class)
    public static abstract class CategoryEntryMixin implements ICategoryEntry {
        @Shadow
        @Final
        @Mutable
        Component f_193882_;
        /**
         * Widened once in bindButton to make room for the arrow suffix.
         */
        @Shadow
        @Final
        @Mutable
        private int f_193883_;

        /**
         * Null until bindButton runs; render and children skip the button while it is null.
         */
        @Unique
        private DropdownButton dropdownKeybindings$button;
        /**
         * Starts true because the constructor already puts every key row into the list.
         */
        @Unique
        private boolean dropdownKeybindings$show = true;
        /**
         * Kept in construction order so that reinsertion restores it. Entries are not dropped from
         * here on collapse, so the next expand can put them back.
         */
        @Unique
        private final List<KeyBindsList.KeyEntry> dropdownKeybindings$entries = new LinkedList<>();

        @Override
        public void dropdownKeybindings$bindKey(KeyBindsList.KeyEntry keyEntry) {
            this.dropdownKeybindings$entries.add(keyEntry);
        }


        @Inject(method = "<init>", at = @At("TAIL"))
        private void bindButton(KeyBindsList this$0, Component name, CallbackInfo ci) {
            // For example, a scrollbar position of 300 and an m_5747_ of 40 give a width of 250.
            int buttonWidth = ((AbstractSelectionListAccessor) this$0).callGetScrollbarPosition() - this$0.m_5747_() - 10;

            this.dropdownKeybindings$button = new DropdownButton(buttonWidth, button -> {
                // Flipped before the branch, so true here means the category has just been
                // expanded.
                this.dropdownKeybindings$show = !this.dropdownKeybindings$show;

                if (this.dropdownKeybindings$show) {
                    // Each add pre-increments, so rows land right after the category in stored
                    // order. For example, a category at 3 with two keys puts them at 4 and 5.
                    int index = this$0.m_6702_().indexOf(this);
                    for (KeyBindsList.KeyEntry keyEntry : this.dropdownKeybindings$entries) {
                        this$0.m_6702_().add(++index, keyEntry);
                    }
                } else {
                    // Removes the rows from the visible list only; they stay in the private list.
                    for (KeyBindsList.KeyEntry keyEntry : this.dropdownKeybindings$entries) {
                        ((AbstractSelectionListAccessor) this$0).callRemoveEntry(keyEntry);
                    }
                }

                this.dropdownKeybindings$updateName();

                // Removing rows shrinks the content, so the first value is lowered to the second
                // whenever it now exceeds it.
                if (this$0.m_93517_() > this$0.m_93518_()) this$0.m_93410_(this$0.m_93518_());
            });

            // Sets the initial arrow, which is △ because show starts true.
            this.dropdownKeybindings$updateName();
            // Adds half of m_92895_ for the combined arrow text to the stored label width.
            this.f_193883_ += Minecraft.m_91087_().f_91062_.m_92895_(" △ ▽") / 2;
        }

        /**
         * Runs before the category's own drawing. The button is placed at rowLeft, two pixels
         * above top, and is given the current flag.
         */
        @Inject(method = "render", at = @At("HEAD"))
        private void renderButton(GuiGraphics guiGraphics, int index, int top, int rowLeft, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean isHovered, float partialTicks, CallbackInfo ci) {
            if (this.dropdownKeybindings$button == null)
                return;

            this.dropdownKeybindings$button.m_264152_(rowLeft, top - 2);
            this.dropdownKeybindings$button.show = this.dropdownKeybindings$show;

            this.dropdownKeybindings$button.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }

        /**
         * Builds a new immutable list rather than changing the original. Appending the button lets
         * it take part in event handling.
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

        @Unique
        private void dropdownKeybindings$updateName() {
            // Builds a fresh component from m_214077_ of the current name and appends one arrow: △
            // when expanded and ▽ when collapsed.
            this.f_193882_ = MutableComponent.m_237204_(this.f_193882_.m_214077_())
                    .m_7220_(Component.m_237113_(this.dropdownKeybindings$show ? " △" : " ▽"));
        }
    }
}
