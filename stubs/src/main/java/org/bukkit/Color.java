// Stand-in for the Bukkit API's Color (host server API), written from LiteFish's callers.
package org.bukkit;

/** An immutable ARGB colour. */
public final class Color {
    public static final Color BLACK = fromRGB(0x000000);

    private final int alpha, red, green, blue;

    private Color(int alpha, int red, int green, int blue) {
        this.alpha = alpha & 0xFF;
        this.red = red & 0xFF;
        this.green = green & 0xFF;
        this.blue = blue & 0xFF;
    }

    private static Color fromRGB(int rgb) {
        return new Color(255, rgb >> 16, rgb >> 8, rgb);
    }

    /** A copy with another alpha. */
    public Color setAlpha(int alpha) {
        return new Color(alpha, red, green, blue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color c && c.alpha == alpha && c.red == red && c.green == green && c.blue == blue;
    }

    @Override
    public int hashCode() {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    @Override
    public String toString() {
        return String.format("Color[#%02X%02X%02X%02X]", alpha, red, green, blue);
    }
}
