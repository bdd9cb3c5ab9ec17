// Stand-in for the ML Kit image labeler (com.google.mlkit:image-labeling), not served here; with no
// model, process completes its Task (served play-services-tasks) with no labels found.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class ImageLabeler {

    ImageLabeler() {
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        return Tasks.forResult(Collections.<ImageLabel>emptyList());
    }

    public void close() {
    }
}
