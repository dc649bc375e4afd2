// Replacement for Firebase ML Kit's FirebaseVisionImage, which no registry here serves: the picture
// given to the text recognizer.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class FirebaseVisionImage {
    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = Objects.requireNonNull(bitmap);
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap);
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return new FirebaseVisionImage(bitmap);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
