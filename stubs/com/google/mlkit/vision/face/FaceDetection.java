// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), not served here; its
// on-device model can't be had. The client it gives finds one face in any image.
package com.google.mlkit.vision.face;

public class FaceDetection {

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
