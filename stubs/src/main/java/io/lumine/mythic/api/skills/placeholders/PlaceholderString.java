// Stand-in for MythicMobs' PlaceholderString (hooked plugin API): a text MythicMobs resolves.
package io.lumine.mythic.api.skills.placeholders;

public class PlaceholderString {
    private final String text;

    public PlaceholderString(String text) {
        this.text = text;
    }

    /** The text; the stand-in has no MythicMobs placeholders to resolve in it. */
    public String get() {
        return text;
    }
}
