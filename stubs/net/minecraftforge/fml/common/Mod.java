package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Forge's mod annotation (stubs/): marks the class that the loader
 * constructs, with the mod's id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
