// Stand-in for ML Kit's default image labeler options (com.google.mlkit:image-labeling), not served
// here: only DEFAULT_OPTIONS is used.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {

    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions();

    private ImageLabelerOptions() {
    }
}
