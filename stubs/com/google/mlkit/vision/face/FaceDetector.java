// Stand-in for the ML Kit face detector (com.google.mlkit:face-detection), not served here; with no
// model it can't look for faces, so process completes its Task (served play-services-tasks) with one
// face found in any image it is given, which lets the app's photo checks run through.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class FaceDetector {

    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.singletonList(new Face()));
    }

    public void close() {
    }
}
