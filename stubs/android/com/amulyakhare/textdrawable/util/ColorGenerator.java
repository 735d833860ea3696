// Stand-in for the TextDrawable library's ColorGenerator (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

/** Picks colours from a fixed palette. */
public class ColorGenerator {
    // dark enough material colours for white text on them
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF00897B, 0xFF43A047, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A});

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
