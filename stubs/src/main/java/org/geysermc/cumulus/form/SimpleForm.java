// Stand-in for Cumulus' SimpleForm (Geyser's form API), written from LiteFish's callers.
package org.geysermc.cumulus.form;

import java.util.ArrayList;
import java.util.List;

import org.geysermc.cumulus.util.FormImage;

/** A title, a text and a list of buttons (each shown as its text and any image). */
public class SimpleForm {
    private final String title;
    private final String content;
    private final List<String> buttons;

    private SimpleForm(String title, String content, List<String> buttons) {
        this.title = title;
        this.content = content;
        this.buttons = List.copyOf(buttons);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String title() {
        return title;
    }

    public String content() {
        return content;
    }

    public List<String> buttons() {
        return buttons;
    }

    public static class Builder {
        private String title = "";
        private String content = "";
        private final List<String> buttons = new ArrayList<>();

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder button(String text) {
            buttons.add(text);
            return this;
        }

        public Builder button(String text, FormImage.Type type, String data) {
            // In this stub the image is folded into the button's text, unlike Cumulus, where each
            // button keeps its text and optional image as separate parts.
            buttons.add(text + " (" + new FormImage(type, data) + ")");
            return this;
        }

        public SimpleForm build() {
            return new SimpleForm(title, content, buttons);
        }
    }
}
