/*
 * Home screen with three entry points: pick an image from the gallery, take a photo, or open the
 * history. A gallery pick goes through the cropper (result code 203) and a camera photo (result
 * code 100) goes straight to on-device text recognition. Both store the recognised text in the
 * static resultText and then open MainActivity. When reading a picked image needs storage
 * permission, the pick result is kept in pickData and replayed once permission is granted, and
 * that replay goes to TextRecognizeActivity instead. The spinner in progressDialog is shared
 * state: success, failure, a read error or a 10-second timer can each dismiss it.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.awen.camera.model.PermissionsModel;
import com.awen.camera.view.TakePhotoActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    ImageView btn_gallery;
    ImageView btn_camera;
    ImageView btn_history;
    private ImageView mImageView;
    private Integer mImageMaxWidth;
    private Integer mImageMaxHeight;
    /**
     * Static, so it outlives this instance and can be read without a reference to it;
     * TextRecognizeActivity writes it too.
     */
    public  static String resultText;
    private static final String TAG = HomeActivity.class.getName();
    /**
     * Replaced by each showProgrss call. The catch blocks in onActivityResult dismiss it, which
     * works because runTextRecognition shows it before the step that can throw.
     */
    ProgressDialog progressDialog;
    /** The picker's result kept while storage permission is asked for. */
    private Intent pickData;
    /**
     * Only wires the three buttons; each one launches another screen, and results come back
     * through onActivityResult.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_home );

        btn_gallery = findViewById( R.id.btn_gallery );
        btn_camera  = findViewById( R.id.btn_camera );
        mImageView = findViewById(R.id.grapic_imag);
        btn_history = findViewById( R.id.btn_history );
        btn_gallery.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Opens the cropping library's image chooser; its result is handled by the 200
                // branch of onActivityResult.
                CropImage.startPickImageActivity(HomeActivity.this );
            }
        } );
        btn_camera.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Asks for camera permission through the camera library; on refusal the callback
                // gets false and nothing is launched.
                new PermissionsModel( HomeActivity.this ).checkCameraPermission( new PermissionsModel.PermissionListener() {
                    @Override
                    public void onPermission( boolean success ) {
                        if (success) {
                            Intent intent = new Intent( HomeActivity.this, TakePhotoActivity.class );
                            // Request code 100 routes the taken photo to the camera branch of
                            // onActivityResult.
                            startActivityForResult( intent, 100 );
                        }
                    }
                } );
            }
        } );
        btn_history.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // History is started without waiting for a result.
                Intent intent = new Intent( HomeActivity.this, ShowHistory.class );
                startActivity( intent );
            }
        } );
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if (requestCode == 200) { // 200 = Pick image request code
            if (resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(HomeActivity.this ,data);
                // When reading the picked image needs storage permission, it is asked for first;
                // once granted, onRequestPermissionsResult hands the same result back, the crop step
                // is skipped, and the file path is looked up in MediaStore and handed to
                // TextRecognizeActivity.
                if (CropImage.isReadExternalStoragePermissionsRequired(HomeActivity.this, imageUri)) {
                    // The Intent is kept so the permission callback can replay this exact object;
                    // the identity check below depends on getting the same reference back.
                    pickData = data;
                    requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
                } else if (data == pickData) {
                    // Resolves the content URI to a file path through the MediaStore DATA column,
                    // read from the first row of the query.
                    String[] filePath = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query( imageUri, filePath, null, null, null);
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    Intent intent = new Intent(this,TextRecognizeActivity.class);
                    // TextRecognizeActivity reads this under KEYS and parses it back into a file
                    // URI.
                    intent.putExtra("KEYS", Uri.fromFile(new File(path)).toString());
                    startActivity(intent);
                    cursor.close();
                } else {
                    // The normal path: the picked image goes to the cropper, whose result returns
                    // here as request 203.
                    startCropImageActivity(imageUri);
                }
            }
        }
        if (requestCode == 203) {
            // The crop result is read before the result code is checked; only RESULT_OK goes on to
            // recognition.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // fromFilePath can throw IOException after the spinner is already up, which is
                    // why the catch dismisses it.
                    runTextRecognition(resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText( this, "Could not read this picture", Toast.LENGTH_SHORT ).show();
                }
            }
        }

        // A non-null result Intent is enough here; its photoPath extra is the saved photo's file
        // path, wrapped as a file URI for recognition.
        if (requestCode == 100){
            if (data != null) {
                String photoPath = data.getStringExtra( "photoPath" );
                Uri uri =  Uri.fromFile( new File( photoPath ));
                try {
                    runTextRecognition(uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText( this, "Could not read this picture", Toast.LENGTH_SHORT ).show();
                }
            }
         }
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // A refusal, like the camera's, does nothing.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Passing pickData itself makes the data == pickData check choose the MediaStore path.
            onActivityResult( 200, RESULT_OK, pickData );
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Starts the cropper with the library's default options; its result arrives back in
        // onActivityResult as request 203.
        CropImage.activity(imageUri).start(this);
    }

    /**
     * Shows the spinner, then recognises asynchronously; success continues in
     * processTextRecognitionResult, while failure closes the spinner and says so.
     */
    @Deprecated
    private void runTextRecognition(Uri imageUri) throws IOException {
        showProgrss();
        // Reads and decodes the image from the URI; this is the step that can throw IOException to
        // the caller.
        FirebaseVisionImage image = FirebaseVisionImage.fromFilePath( this, imageUri );
        // Uses the on-device recognition model rather than the cloud one.
        FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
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
                                progressDialog.dismiss();
                                Toast.makeText( HomeActivity.this, "Scanning failed", Toast.LENGTH_SHORT ).show();
                            }
                        });
    }
    /**
     * When there are no text blocks it returns early: the spinner is left to the 10-second timer
     * and the user stays on this screen. Otherwise it stores the full recognised text in
     * resultText, dismisses the spinner and opens MainActivity.
     */
    private void processTextRecognitionResult(FirebaseVisionText texts) {
        List<FirebaseVisionText.TextBlock> blocks = texts.getTextBlocks();
        if (blocks.size() == 0) {
            return;
        }
        resultText = texts.getText();

        for (FirebaseVisionText.TextBlock block : texts.getTextBlocks()) {
            block.getBoundingBox();
            block.getCornerPoints();
            for (int j = 0; j < blocks.size(); j++) {
                List<FirebaseVisionText.Line> lines = blocks.get(j).getLines();
                for (int k = 0; k < lines.size(); k++) {
                    List<FirebaseVisionText.Element> elements = lines.get(k).getElements();
                    for (int l = 0; l < elements.size(); l++) {
                    }
                }
            }
        }
        progressDialog.dismiss();
        getMyData();
        // MainActivity is started without extras; the text reaches it only through the static
        // resultText.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps the current static resultText under the key val1 in a new Bundle; the value is null if
     * nothing has been recognised yet.
     */
    public Bundle getMyData() {
        Bundle bundle = new Bundle();
        bundle.putString("val1", resultText);
        return bundle;
    }

    /**
     * Shows a non-cancelable spinner and starts a background timer that dismisses that spinner
     * after 10 seconds (10000 ms), whether or not recognition has finished.
     */
    public void showProgrss(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Scanning...");
        progressDialog.setTitle("Translation");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Copied into a final local so the timer closes the dialog it was started for, even if a
        // later showProgrss call replaces progressDialog.
        final ProgressDialog dialog = progressDialog;

        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (Exception e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).start();
    }

}
