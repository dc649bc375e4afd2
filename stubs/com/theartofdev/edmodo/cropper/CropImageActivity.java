// Replacement for the cropper library's crop screen (com.theartofdev.edmodo.cropper), which no
// registry here serves. No crop window is rebuilt: the crop is the whole picture, written to a
// file in the cache folder whose Uri comes back as the result's data.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File cropped = new File(getCacheDir(), "cropped");
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Files.copy(in, cropped.toPath(), StandardCopyOption.REPLACE_EXISTING);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
