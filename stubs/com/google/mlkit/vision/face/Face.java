// Stand-in for a face found by ML Kit face detection (com.google.mlkit:face-detection), not served
// here. The face detector stand-in makes one for each image it is given.
package com.google.mlkit.vision.face;

public class Face {

    Face() {
    }
}
