// Replacement for Firebase ML Kit's on-device text recognizer, which no registry here serves:
// the picture is handed on to Debian's tesseract, whose tsv output gives the words and their boxes.
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionTextRecognizer {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Calls queue on one shared background thread, and the task fails with an IOException whenever
     * tesseract exits nonzero, so recognition needs that command installed.
     */
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, () -> {
            File picture = File.createTempFile("recognize", ".png");
            try {
                try (OutputStream out = new FileOutputStream(picture)) {
                    image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Process tesseract = new ProcessBuilder("tesseract", picture.getPath(), "stdout", "tsv")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                if (tesseract.waitFor() != 0) {
                    throw new IOException("tesseract failed with exit code " + tesseract.exitValue());
                }
                return new FirebaseVisionText(tsv);
            } finally {
                picture.delete();
            }
        });
    }
}
