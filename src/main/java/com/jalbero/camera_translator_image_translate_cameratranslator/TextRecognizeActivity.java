/*
 * Shows a picked or camera image and draws the recognised words over it. The image comes either in
 * the KEYS extra as a URI string or in the CAM extra as a plain file path. One second later, after
 * layout, it is decoded, scaled to fit the image view and passed to the on-device recognizer.
 * Results are drawn as TextGraphic items on the GraphicOverlay, and the full text is stored in
 * HomeActivity.resultText. The extract button then opens MainActivity.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TextRecognizeActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private ImageView mImageView;
    private Integer mImageMaxWidth;
    private Integer mImageMaxHeight;
    Button btn_extract;
    private GraphicOverlay mGraphicOverlay;
    /**
     * Holds only the most recently created graphic; the overlay keeps each one it is given.
     */
    TextGraphic textGraphic ;
    private String galleryData;
    private String cameraData;

    public  static String resultText;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_text_recognize );

        mImageView = findViewById(R.id.grapic_image);
        mGraphicOverlay = findViewById( R.id.graphic_overlay);
        btn_extract = findViewById( R.id.button );

         // getExtras is dereferenced directly, so this screen must be started with extras;
         // HomeActivity supplies KEYS as a file URI string.
         galleryData = getIntent().getExtras().getString("KEYS");
        if (galleryData != null){
            // Delayed by 1000 ms so the image view has been laid out before its size is read and
            // cached for scaling.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    try {
                        runTextRecognition(getResizeBitmap(galleryData));
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("Could not read this picture");
                    }
                }
            },1000  );
        }

        // CAM is read through getResize, which takes a plain file path; if both extras are
        // present, both recognitions run.
        cameraData = getIntent().getExtras().getString("CAM");
        if (cameraData != null){
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    try {
                        runTextRecognition(getResize(cameraData));
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("Could not read this picture");
                    }
                }
            },1000  );
        }

        btn_extract.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                getMyData();

                // MainActivity gets no extras; the recognised text travels through
                // HomeActivity.resultText.
                Intent intent = new Intent(TextRecognizeActivity.this, MainActivity.class);
                startActivity(intent);
            }
        } );
    }

    @Deprecated
    private void runTextRecognition(Bitmap mSelectedImage ) {
        // Null when the file could be read but not decoded as a picture.
        if (mSelectedImage == null) {
            showToast("Could not read this picture");
            return;
        }
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap( mSelectedImage );
        FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        // Recognition is asynchronous; success and failure are both handled in callbacks on the
        // returned task.
        recognizer.processImage(image)
                .addOnSuccessListener(
                        new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText texts) {
                                processTextRecognitionResult(texts);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                showToast("Scanning failed");
                            }
                        });
    }
    /**
     * Returns early when nothing is found, leaving the previous overlay in place; otherwise it
     * clears the old graphics before adding new ones.
     */
    private void processTextRecognitionResult(FirebaseVisionText texts) {
        List<FirebaseVisionText.TextBlock> blocks = texts.getTextBlocks();
        if (blocks.size() == 0) {
            return;
        }
        mGraphicOverlay.clear();

        HomeActivity.resultText = texts.getText();

        for (FirebaseVisionText.TextBlock block : texts.getTextBlocks()) {
            block.getBoundingBox();
            block.getCornerPoints();
            for (int j = 0; j < blocks.size(); j++) {
                List<FirebaseVisionText.Line> lines = blocks.get(j).getLines();
                for (int k = 0; k < lines.size(); k++) {
                    List<FirebaseVisionText.Element> elements = lines.get(k).getElements();
                    for (int l = 0; l < elements.size(); l++) {
                        textGraphic = new TextGraphic(mGraphicOverlay, elements.get(l));
                        mGraphicOverlay.add(textGraphic);

                    }
                }
            }
        }
        // postInvalidate schedules a redraw so the newly added graphics appear.
        mGraphicOverlay.postInvalidate();
    }

    private void showToast(String text){
        Toast.makeText( getApplicationContext(), text, Toast.LENGTH_SHORT ).show();
    }
    private Integer getImageMaxWidth() {
        if (mImageMaxWidth == null) {
            // Calculate the max width in portrait mode. This is done lazily since we need to
            // wait for a UI layout pass to get the right values. So delay it to first time image
            // rendering time.
            mImageMaxWidth = mImageView.getWidth();
        }
        return mImageMaxWidth;
    }
    private Integer getImageMaxHeight() {
        if (mImageMaxHeight == null) {
            // Calculate the max height in portrait mode. This is done lazily since we need to
            // wait for a UI layout pass to get the right values. So delay it to first time image
            // rendering time.
            mImageMaxHeight = mImageView.getHeight();
        }

        return mImageMaxHeight;
    }
    /**
     * The target box is the image view's cached size in pixels, as width and height.
     */
    private Pair<Integer, Integer> getTargetedWidthHeight() {
        int targetWidth = getImageMaxWidth();
        int targetHeight = getImageMaxHeight();
        return new Pair<>(targetWidth, targetHeight);
    }

    /**
     * Decodes the URI through the content resolver, shows the full-size bitmap in the image view,
     * and returns a copy scaled to fit the view while keeping its aspect ratio. For example,
     * 4000x3000 into a 1000x1000 view gives scaleFactor max(4, 3) = 4, so the result is 1000x750.
     * A smaller image is scaled up: 500x250 gives 0.5, so 1000x500.
     */
    public Bitmap getResizeBitmap(String path) throws IOException {
        Uri uri = Uri.parse(path);
        Bitmap bmp = null;
        // openInputStream throws FileNotFoundException, an IOException, when the URI cannot be
        // opened; the callers in onCreate turn that into a toast.
        InputStream in = getContentResolver().openInputStream( uri );
        bmp = BitmapFactory.decodeStream( in );
        in.close();

        if (bmp != null) {
            Pair<Integer, Integer> targetedSize = getTargetedWidthHeight();

            int targetWidth = targetedSize.first;
            int maxHeight = targetedSize.second;

            // Determine how much to scale down the image
            float scaleFactor =
                    Math.max(
                            (float) bmp.getWidth() / (float) targetWidth,
                            (float) bmp.getHeight() / (float) maxHeight);

            Bitmap resizedBitmap =
                    Bitmap.createScaledBitmap(
                            bmp,
                            (int) (bmp.getWidth() / scaleFactor),
                            (int) (bmp.getHeight() / scaleFactor),
                            true);
            // The view shows the original bitmap; only the returned copy is scaled.
            mImageView.setImageBitmap(bmp);

            bmp = resizedBitmap;
        } else {
            File imageFile = new File(path);
            if (imageFile.exists()) {
                bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }
        }


        return bmp;
    }
    /**
     * Same steps as getResizeBitmap, except that the argument is a plain file path, which is
     * turned into a file URI first.
     */
    public Bitmap getResize(String path) throws IOException {
        Uri uri = Uri.fromFile( new File( path ) );
        Bitmap bmp = null;
        InputStream in = getContentResolver().openInputStream( uri );
        bmp = BitmapFactory.decodeStream( in );
        in.close();

        if (bmp != null) {
            Pair<Integer, Integer> targetedSize = getTargetedWidthHeight();

            int targetWidth = targetedSize.first;
            int maxHeight = targetedSize.second;

            // Determine how much to scale down the image
            float scaleFactor =
                    Math.max(
                            (float) bmp.getWidth() / (float) targetWidth,
                            (float) bmp.getHeight() / (float) maxHeight);

            Bitmap resizedBitmap =
                    Bitmap.createScaledBitmap(
                            bmp,
                            (int) (bmp.getWidth() / scaleFactor),
                            (int) (bmp.getHeight() / scaleFactor),
                            true);
            mImageView.setImageBitmap(bmp);

            bmp = resizedBitmap;
        } else {
            File imageFile = new File(path);
            if (imageFile.exists()) {
                bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }
        }


        return bmp;
    }
    /**
     * Wraps this class's own static resultText under the key val1 in a new Bundle.
     */
    public Bundle getMyData() {
        Bundle bundle = new Bundle();
        bundle.putString("val1", resultText);
        return bundle;
    }
}
