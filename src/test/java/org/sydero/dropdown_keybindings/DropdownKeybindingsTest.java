/*
 * Checks the packaged mod jar, checks that the mod's mixins were merged into the target classes,
 * and then drives key binds lists by simulated clicks. Each list test builds a list, clicks at
 * pixel positions, and compares the row objects and a text trace of a rendered frame. The list
 * tests run once on the game's list and once on Controlling's. They all rely on the Minecraft
 * instance made in the static block, and on rows starting at y 36, 20 pixels apart.
 */
package org.sydero.dropdown_keybindings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.blamejared.controlling.client.NewKeyBindsList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.screens.controls.KeyBindsList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.sydero.dropdown_keybindings.mixin.AbstractSelectionListAccessor;

import standin.Example;

/**
 * Each list test runs on the game's list and on Controlling's. Rows are 20 pixels high, the first
 * at y 36.
 */
class DropdownKeybindingsTest {
    /**
     * Two categories of two keys each give six rows: Movement at y 36, forward at 56, back at 76,
     * Misc at 96, chat at 116 and screenshot at 136.
     */
    private static final String[] MAPPINGS = {"Movement/forward", "Movement/back", "Misc/chat", "Misc/screenshot"};

    static {
        // Sets the singleton that the lists and category rows read the font and screen height
        // from; building a list before this would fail on a null instance.
        new Minecraft();
    }

    /**
     * x is the screen centre, 320 / 2 = 160, inside the rows that span x 30 to 290; the row hit is
     * floorDiv(y - 36, 20) when nothing is scrolled.
     */
    private static void click(KeyBindsList list, int y) {
        Example.click(list, Minecraft.m_91087_().width / 2, y);
    }

    /**
     * The labels and the number of overlays in a frame.
     */
    private static String frame(KeyBindsList list) {
        List<String> drawn = Example.frame(list);
        // A label line reads label "text" at x,y, so the second piece of a split on quotes is the
        // text; the result looks like [Movement △, forward] 0.
        return drawn.stream().filter(line -> line.startsWith("label")).map(line -> line.split("\"")[1]).toList() + " " + drawn.stream().filter(line -> line.endsWith("colour 88888888")).count();
    }

    @Test
    void jarHoldsTheModAndItsResourcesOnly() throws IOException {
        // The path is relative to the working directory, so the jar has to be packaged before this
        // test runs.
        try (JarFile jar = new JarFile("target/dropdown_keybindings.jar")) {
            List<String> names = jar.stream().map(JarEntry::getName).toList();
            assertTrue(names.containsAll(List.of("org/sydero/dropdown_keybindings/DropdownKeybindings.class", "dropdown_keybindings.mixins.json", "META-INF/mods.toml", "pack.mcmeta")));
            assertTrue(names.stream().noneMatch(name -> name.matches("(net|com|standin|META-INF/services)/.*")));
            assertEquals("dropdown_keybindings.mixins.json", jar.getManifest().getMainAttributes().getValue("MixinConfigs"));
            assertTrue(new String(jar.getInputStream(jar.getEntry("assets/dropdown_keybindings/lang/en_us.json")).readAllBytes()).contains("\"message.keybinding.dropdown\""));
        }
    }

    @Test
    void loaderAppliesAllFiveMixins() {
        new DropdownKeybindings();
        // Mixin marks each method that it merges into a target with the mixin it came from.
        long applied = Stream.of(AbstractSelectionList.class, KeyBindsList.class, KeyBindsList.CategoryEntry.class, NewKeyBindsList.class, NewKeyBindsList.CategoryEntry.class)
                .flatMap(target -> Stream.of(target.getDeclaredMethods())).filter(method -> method.isAnnotationPresent(MixinMerged.class))
                .map(method -> method.getAnnotation(MixinMerged.class).mixin()).distinct().count();
        // Distinct mixin names are counted, so a mixin merged into two of these classes counts
        // once, and one that merges only into other classes is not counted.
        assertEquals(5, applied);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void categoryRowsGetAToggleAndAWiderLabel(boolean controlling) throws ReflectiveOperationException {
        KeyBindsList list = Example.build(controlling, MAPPINGS);
        Object category = list.m_6702_().get(0);
        // The label width is a private field, named labelWidth in Controlling's row and f_193883_
        // in the game's, so it is read by reflection.
        var labelWidth = category.getClass().getDeclaredField(controlling ? "labelWidth" : "f_193883_");
        labelWidth.setAccessible(true);
        Font font = Minecraft.m_91087_().f_91062_;
        // Every character is 6 pixels wide: Movement is 8 * 6 = 48, plus half of the 4 arrow
        // characters, 24 / 2 = 12, so 60 is expected.
        assertEquals(font.m_92895_("Movement") + font.m_92895_(" △ ▽") / 2, labelWidth.getInt(category));
        assertEquals("[Movement △, forward, back, Misc △, chat, screenshot] 0", frame(list));

        // The toggle ends 10 pixels before the scrollbar.
        int toggleEnd = ((AbstractSelectionListAccessor) list).callGetScrollbarPosition() - 10;
        // y 45 is in the first row, Movement; a click at toggleEnd falls just outside the toggle,
        // so the six rows stay.
        Example.click(list, toggleEnd, 45);
        assertEquals(6, list.m_6702_().size());
        // One pixel further left the click hits the toggle and removes forward and back.
        Example.click(list, toggleEnd - 1, 45);
        assertEquals(4, list.m_6702_().size());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void clicksCollapseAndThenExpandTheCategory(boolean controlling) {
        KeyBindsList list = Example.build(controlling, MAPPINGS);
        List<KeyBindsList.Entry> rows = List.copyOf(list.m_6702_());
        click(list, 45);
        // Collapsing removes only the two key rows and keeps the same entry objects in their
        // order.
        assertEquals(List.of(rows.get(0), rows.get(3), rows.get(4), rows.get(5)), list.m_6702_());
        assertEquals("[Movement ▽, Misc △, chat, screenshot] 1", frame(list));

        click(list, 45);
        // Expanding puts the very same rows back where they were.
        assertEquals(rows, list.m_6702_());
        assertEquals("[Movement △, forward, back, Misc △, chat, screenshot] 0", frame(list));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void collapsingClampsTheScrollAmount(boolean controlling) {
        // Three categories of four keys make 15 rows, so the maximum scroll is 4 + 15 * 20 - (208
        // - 32) = 128.
        KeyBindsList list = Example.build(controlling, "A/a1", "A/a2", "A/a3", "A/a4", "B/b1", "B/b2", "B/b3", "B/b4", "C/c1", "C/c2", "C/c3", "C/c4");
        int max = list.m_93518_();
        list.m_93410_(max);
        // Scrolled to the end, the row of category C is at y 108.
        click(list, 115);
        // Collapsing C removes four rows, which leaves 11 rows and a maximum of 4 + 220 - 176 =
        // 48, so the scroll of 128 must come down to exactly 48.
        assertTrue(list.m_93518_() < max);
        assertEquals(list.m_93518_(), list.m_93517_());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void clicksOnAKeyRowOrBelowTheRowsChangeNothing(boolean controlling) {
        KeyBindsList list = Example.build(controlling, MAPPINGS);
        List<KeyBindsList.Entry> rows = List.copyOf(list.m_6702_());
        // y 65 hits row 1, forward, a key row; y 180 gives row (180 - 36) / 20 = 7, past the sixth
        // and last row.
        click(list, 65);
        click(list, 180);
        assertEquals(rows, list.m_6702_());
        assertEquals("[Movement △, forward, back, Misc △, chat, screenshot] 0", frame(list));
    }
}
