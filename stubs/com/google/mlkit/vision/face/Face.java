// Stand-in for a face found by ML Kit face detection (com.google.mlkit:face-detection), not served
// here. The face detector stand-in finds none, so none is ever made.
package com.google.mlkit.vision.face;

public class Face {

    private Face() {
    }
}
