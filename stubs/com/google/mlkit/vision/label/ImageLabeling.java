// Stand-in for ML Kit image labeling (com.google.mlkit:image-labeling), not served here; its
// on-device model can't be had. The labeler it gives finds no labels.
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

public class ImageLabeling {

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        return new ImageLabeler();
    }
}
