// Replacement for Firebase ML Kit's vision entry point (com.google.firebase.ml.vision), which no
// registry here serves; recognition is handed on to Debian's tesseract.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
