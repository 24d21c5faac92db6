/*
 * Holds the mod identifier string; the class cannot be instantiated.
 */
package dev.solreza.forgottendiversions;

public final class Constants {

    public static final String MODID = "forgottendiversions";

    private Constants() {}
}
