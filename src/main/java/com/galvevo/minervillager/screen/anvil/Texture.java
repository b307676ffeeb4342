package com.galvevo.minervillager.screen.anvil;

/**
 * The Texture class manages the texture coordinates for the Emerald Anvil GUI.
 */
public class Texture {

    /**
     * Source rectangles (u, v, width, height) on emerald_anvil.png, all in the column at u = 177.
     * Width and height set both the drawn size and the centre used for scaling.
     */
    public enum Coords {
        VOID_SLOT(177, 105, 16, 16),
        PICK(177, 21, 13, 13),
        SCROLL(177, 48, 13, 13),
        REPAIR_MATERIAL(177, 61, 15, 13),
        DAMAGED_PICK(177, 35, 15, 12),
        COMBINED_OUTPUT(177, 88, 20, 17),
        REPAIRED_OUTPUT(177, 74, 23, 14);

        final int x;
        final int y;
        final int width;
        final int height;

        /**
         * Constructs a Coords instance.
         *
         * @param x      The x position of the texture.
         * @param y      The y position of the texture.
         * @param width  The width of the texture.
         * @param height The height of the texture.
         */
        Coords(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
