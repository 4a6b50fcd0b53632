package dev.gartedex.litecore.gui.builder;

public class PageSystem {

    public boolean has_next = false;
    public int skip = 0;
    public int pages;

    // Returns true while entries belonging to earlier pages are still being skipped
    public boolean is_skip() {
        // With skip = 18, the first 18 calls return true and the 19th returns false.
        skip--;
        return skip >= 0;
    }
}
