// Stand-in for the camera library's set-up (com.awen.camera), which no registry here serves. The
// camera is a device and is not rebuilt here, so there is nothing to set up.
package com.awen.camera;

import android.content.Context;

public class CameraApplication {
    public static void init(Context context, boolean debug) {
    }
}
