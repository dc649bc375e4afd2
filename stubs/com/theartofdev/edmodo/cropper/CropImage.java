// Replacement for the image cropper library (com.theartofdev.edmodo.cropper), which no registry
// here serves: the system's image picker (request 200) and the crop screen (request 203).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class CropImage {

    /**
     * Only a gallery picker is started here, with no camera choice as in the cropper library's
     * chooser.
     */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
    }

    /**
     * The context is ignored and the Intent's data returned as is, whereas the library returns its
     * camera capture Uri when data is null or carries none.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data.getData();
    }

    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data);
    }

    public static final class ActivityBuilder {
        private final Uri uri;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), 203);
        }
    }

    public static final class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }
    }
}
