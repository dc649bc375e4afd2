// Replacement for the camera library's permission helper (com.awen.camera), which no registry here
// serves: answers whether CAMERA is granted, and asks for it when it is not.
package com.awen.camera.model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionsModel {
    private final Activity activity;

    public PermissionsModel(Activity activity) {
        this.activity = activity;
    }

    public void checkCameraPermission(PermissionListener listener) {
        boolean granted = activity.checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
        listener.onPermission(granted);
    }

    public interface PermissionListener {
        void onPermission(boolean success);
    }
}
