/*
 * Drives HomeActivity through its gallery, camera and permission paths with Robolectric and checks
 * where each ends: the translate screen showing the recognised text, word boxes on
 * TextRecognizeActivity's overlay, an error toast, or nothing started. Pictures are drawn on the
 * fly as black words on white PNG files, and waitUntil pumps the main looper until a background
 * Task's result shows or time runs out. JUnit makes a new instance per test, so the fields are
 * fresh each time, but the static HomeActivity.resultText is not and is reset before each test.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.awen.camera.view.TakePhotoActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home screen, and pictures from the gallery and the camera recognised. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() creates, starts and resumes the activity, so its buttons exist before any test
     * clicks them.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    /**
     * getNextStartedActivity pops the intents home started, oldest first, so each call sees the
     * next one and null once none is left.
     */
    private final ShadowActivity shadowHome = shadowOf(home);

    @Before
    public void forgetLastRecognition() {
        // Being static, the text recognised in one test would otherwise carry into the next.
        HomeActivity.resultText = null;
    }

    /** Runs the main looper until the condition holds, for background Tasks; false at the timeout. */
    static boolean waitUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Wall-clock deadline, e.g. 20 seconds gives now plus 20000 ms; the long literal makes the
        // multiply long.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            // Delivers queued main-thread work, such as Task listeners posted from background
            // threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Leaves the background thread time to work; the condition may be seen up to 50 ms
            // late.
            Thread.sleep(50);
        }
        return false;
    }

    /** Large black words on white, as a PNG file. */
    private static File picture(File file, String words) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        // Baseline at y 130 with 80-pixel text keeps the letters inside the 200-pixel height,
        // starting 40 pixels from the left.
        canvas.drawText(words, 40, 130, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent startedByHome() throws InterruptedException {
        // A one-element array carries the popped intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // The timeout result is not checked: started[0] then stays null and the caller fails when
        // reading the intent.
        waitUntil(() -> (started[0] = shadowHome.getNextStartedActivity()) != null, 20);
        return started[0];
    }

    private static void assertTranslateScreenShows(Intent intent, String text) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // text_source is the field TranslateFragment fills from HomeActivity.resultText, so this
        // checks the text recognition stored.
        assertEquals(text, ((TextView) main.findViewById(R.id.text_source)).getText().toString());
    }

    /** Returns what the activity started by the picker's result was. */
    private Intent pickFromGallery(Uri picked) {
        home.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowHome.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the ACTION_GET_CONTENT picker by hand with the chosen URI as its data, as a
        // gallery app would.
        shadowHome.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // What home starts in reply: the cropper for a file URI once permission is granted, or a
        // permission request for the content URI used below.
        return shadowHome.getNextStartedActivity();
    }

    private void pickAndCrop(File picture) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent crop = pickFromGallery(Uri.fromFile(picture));
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper really runs on the picked file, and its own result code and intent go back
        // to home as the crop result.
        shadowHome.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void homeStartsWithItsThreeButtons() {
        assertTrue(app instanceof CameraView);
        for (int id : new int[]{R.id.btn_gallery, R.id.btn_camera, R.id.btn_history}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void galleryPictureIsCroppedRecognisedAndTranslateScreenOpens() throws Exception {
        pickAndCrop(picture(new File(app.getCacheDir(), "words.png"), "HELLO WORLD"));
        assertTranslateScreenShows(startedByHome(), "HELLO WORLD");
    }

    @Test
    public void galleryPictureWithoutTextStaysOnHome() throws Exception {
        pickAndCrop(picture(new File(app.getCacheDir(), "blank.png"), ""));
        // Drawing an empty string leaves the picture blank; the test waits the full 5 seconds to
        // show that nothing gets started.
        assertFalse(waitUntil(() -> shadowHome.getNextStartedActivity() != null, 5));
    }

    /** The gallery's provider: MediaStore's DATA column of the picked picture. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row with path in the DATA column, whatever URI or projection is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPictureNeedingStoragePermissionAsksThenShowsWordBoxes() throws Exception {
        Gallery.path = picture(new File(app.getCacheDir(), "gallery.png"), "HELLO WORLD").getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent ask = pickFromGallery(Uri.parse("content://media/external/images/media/1"));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests itself, so the test grants the
        // permission and calls the result callback with request code 200.
        home.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent recognize = shadowHome.getNextStartedActivity();

        TextRecognizeActivity screen = Robolectric.buildActivity(TextRecognizeActivity.class, recognize).setup().get();
        GraphicOverlay overlay = screen.findViewById(R.id.graphic_overlay);
        // Moves the main looper's clock on a second so messages delayed during creation run before
        // polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitUntil(() -> !overlay.graphics.isEmpty(), 20));
        assertEquals(2, overlay.graphics.size());
        assertNotNull(((ImageView) screen.findViewById(R.id.grapic_image)).getDrawable());

        screen.findViewById(R.id.button).performClick();
        assertTranslateScreenShows(shadowOf(screen).getNextStartedActivity(), "HELLO WORLD");
    }

    @Test
    public void fileThatIsNoPictureIsToldNotScanned() throws Exception {
        File notes = new File(app.getCacheDir(), "notes.png");
        Files.writeString(notes.toPath(), "HELLO WORLD");
        // Text saved under a .png name fails to decode, and the screen must report this with a
        // toast rather than crash.
        Intent intent = new Intent(app, TextRecognizeActivity.class).putExtra("KEYS", Uri.fromFile(notes).toString());
        Robolectric.buildActivity(TextRecognizeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Could not read this picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPictureIsRecognised() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // TakePhotoActivity returns files/camera.jpg as the photo path when that file exists; PNG
        // content under a .jpg name still decodes, since BitmapFactory reads the bytes, not the
        // name.
        picture(new File(app.getFilesDir(), "camera.jpg"), "HELLO WORLD");
        home.findViewById(R.id.btn_camera).performClick();
        Intent take = shadowHome.getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        shadowHome.receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTranslateScreenShows(startedByHome(), "HELLO WORLD");
    }

    @Test
    public void cameraRefusedOpensNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.btn_camera).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowHome.getNextStartedActivity().getAction());
        // After the permission request the queue is empty: no camera screen follows a refusal.
        assertNull(shadowHome.getNextStartedActivity());
    }
}
