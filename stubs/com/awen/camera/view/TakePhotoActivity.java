// Stand-in for the camera library's capture screen (com.awen.camera), which no registry here
// serves. The camera is a device and is not rebuilt: the file camera.jpg in the app's files folder
// stands in for the sensor. Its path comes back under "photoPath"; without it, RESULT_CANCELED.
package com.awen.camera.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class TakePhotoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File photo = new File(getFilesDir(), "camera.jpg");
        if (photo.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
