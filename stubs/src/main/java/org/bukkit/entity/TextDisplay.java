// Stand-in for the Bukkit API's TextDisplay (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;

/** A display showing text. */
public class TextDisplay extends Display {
    /** Line alignment. */
    public enum TextAlignment {
        CENTER, LEFT, RIGHT
    }

    private String text;
    private TextAlignment alignment = TextAlignment.CENTER;
    private Color backgroundColor;

    public TextDisplay(Location location) {
        super(EntityType.TEXT_DISPLAY, location);
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public void setAlignment(TextAlignment alignment) { this.alignment = alignment; }

    public void setBackgroundColor(Color color) { backgroundColor = color; }
}
