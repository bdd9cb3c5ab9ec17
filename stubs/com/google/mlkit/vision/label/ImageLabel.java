// Stand-in for a label found by ML Kit image labeling (com.google.mlkit:image-labeling), not served
// here: its text. The labeler stand-in finds none.
package com.google.mlkit.vision.label;

public class ImageLabel {

    private final String text;

    private ImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
