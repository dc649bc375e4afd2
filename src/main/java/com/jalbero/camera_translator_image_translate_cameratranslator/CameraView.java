/*
 * Initialises the camera library when the application object is created, so the screens that use
 * it find it ready.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.app.Application;

import com.awen.camera.CameraApplication;

public class CameraView extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CameraApplication.init(this,true);
    }
}
