package standin;

import java.util.List;
import java.util.stream.Stream;

import com.blamejared.controlling.client.NewKeyBindsList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.controls.KeyBindsList;

import org.sydero.dropdown_keybindings.DropdownKeybindings;

/**
 * The example (stubs/), run with the Loader: it plays the part of Forge and of the game.
 * Arguments: [--controlling] CATEGORY/KEY ... [click:Y | scroll:AMOUNT] ...
 */
public class Example {
    public static void main(String[] args) {
        new DropdownKeybindings();
        new Minecraft();
        KeyBindsList list = build(List.of(args).contains("--controlling"), Stream.of(args).filter(arg -> arg.contains("/")).toArray(String[]::new));
        print("built", list);

        for (String arg : args) {
            if (arg.startsWith("click:"))
                click(list, Minecraft.m_91087_().width / 2, Integer.parseInt(arg.substring(6)));
            else if (arg.startsWith("scroll:"))
                list.m_93410_(Double.parseDouble(arg.substring(7)));
            else
                continue;
            print(arg, list);
        }
    }

    /**
     * Builds the game's list, or Controlling's, from CATEGORY/KEY pairs.
     */
    public static KeyBindsList build(boolean controlling, String... pairs) {
        KeyMapping[] mappings = Stream.of(pairs).map(pair -> pair.split("/", 2)).map(pair -> new KeyMapping(pair[1], pair[0])).toArray(KeyMapping[]::new);
        return controlling ? new NewKeyBindsList(mappings) : new KeyBindsList(mappings);
    }

    public static List<String> frame(KeyBindsList list) {
        GuiGraphics graphics = new GuiGraphics();
        list.render(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    /**
     * Renders first, as the game does, so that the rows' widgets are in place.
     */
    public static void click(KeyBindsList list, int x, int y) {
        frame(list);
        list.mouseClicked(x, y, 0);
    }

    private static void print(String step, KeyBindsList list) {
        System.out.println("-- " + step);
        frame(list).forEach(System.out::println);
        System.out.println("scroll " + list.m_93517_() + " of " + list.m_93518_());
    }
}
