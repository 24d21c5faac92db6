/*
 * Gives each of the eight panel directions a fixed colour for the panel block state and serialises
 * colours as lowercase names.
 */
package dev.solreza.forgottendiversions.game.gol;

import dev.solreza.forgottendiversions.util.DirectionOctagonal;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum PanelColor implements StringRepresentable {
    RED, GREEN, BLUE, YELLOW, WHITE, ORANGE, PURPLE, BLACK;

    public static PanelColor forDirection(DirectionOctagonal dir) {
        // The switch covers all eight directions, one colour each, so it needs no default.
        return switch (dir) {
            case N  -> RED;
            case NE -> GREEN;
            case E  -> BLUE;
            case SE -> YELLOW;
            case S  -> WHITE;
            case SW -> ORANGE;
            case W  -> PURPLE;
            case NW -> BLACK;
        };
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
