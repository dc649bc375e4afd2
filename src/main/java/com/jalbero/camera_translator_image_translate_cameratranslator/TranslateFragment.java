/*
 * Builds the translate screen and fills the source field once from the shared recognised text.
 * Each button press starts an asynchronous English-to-target translation, and its success callback
 * shows the result and stores it. The spinner's position indexes TARGET_LANGUAGES, so the
 * spinner's entries and that array must keep the same order and length. A failure is only printed,
 * and the translated field keeps whatever it showed before.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

/**
 * Shows the last recognised text (HomeActivity.resultText), translates it from English into the
 * language picked in the spinner and saves each translation to the history.
 */
public class TranslateFragment extends Fragment {

    /**
     * In the order of the languages array shown by the spinner.
     */
    private static final int[] TARGET_LANGUAGES = {
            FirebaseTranslateLanguage.ES, FirebaseTranslateLanguage.CA, FirebaseTranslateLanguage.GL };
    private Spinner spinner_language;
    private TextView text_translated;
    /**
     * Opened with the fragment's context in onCreateView; each successful translation adds one
     * row.
     */
    private SqliteDatabase mDatabase;

    public static TranslateFragment newInstance() {
        return new TranslateFragment();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_translate, container, false );
        TextView text_source = view.findViewById( R.id.text_source );
        spinner_language = view.findViewById( R.id.spinner_language );
        text_translated = view.findViewById( R.id.text_translated );
        mDatabase = new SqliteDatabase( getContext() );
        // Read once at creation, while translate reads the static field again on every press, so a
        // later change to resultText is translated but not shown here.
        text_source.setText( HomeActivity.resultText );
        view.findViewById( R.id.btn_translate ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                translate();
            }
        } );
        return view;
    }

    private void translate() {
        // Example: the second spinner entry gives position 1 and so CA as target; position -1,
        // when nothing is selected, is outside the array and throws
        // ArrayIndexOutOfBoundsException.
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage( FirebaseTranslateLanguage.EN )
                .setTargetLanguage( TARGET_LANGUAGES[spinner_language.getSelectedItemPosition()] )
                .build();
        // A new translator is made for each press; listeners added without an executor run on the
        // main thread, so they may update the views.
        FirebaseNaturalLanguage.getInstance().getTranslator( options ).translate( HomeActivity.resultText )
                .addOnSuccessListener( new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess( String translated ) {
                        text_translated.setText( translated );
                        // The id is ignored by addTranstion: SQLite assigns one.
                        mDatabase.addTranstion( new Translation( 0, translated ) );
                    }
                } )
                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure( Exception e ) {
                        e.printStackTrace();
                    }
                } );
    }
}
