/*
 * Lists every saved translation from SqliteDatabase in a RecyclerView, or shows the check view
 * when none are stored. The adapter handles delete, share and copy on each row. Its view callback
 * comes back here to open a bottom sheet with the full text. The search field filters the
 * adapter's list as the query changes.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ShowHistory extends AppCompatActivity {
    RecyclerView rv_translation;
    private TextView textView;
    TranslateAdapter translateAdapter;
    private SqliteDatabase mDatabase;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_show_history );
        rv_translation = findViewById( R.id.rv_translate );
        textView = findViewById( R.id.check );
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        rv_translation.setLayoutManager( layoutManager );
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // relayouts.
        rv_translation.setHasFixedSize( true );
        mDatabase = new SqliteDatabase( this );
        // Read once at creation; after a row is deleted, the adapter restarts this activity so the
        // list is read again.
        ArrayList<Translation> translationModel = mDatabase.listTranslation();
        if (translationModel.size() > 0){
            textView.setVisibility( View.GONE );
            translateAdapter = new TranslateAdapter( this, translationModel );
            rv_translation.setAdapter( translateAdapter );
            translateAdapter.setOnTranslateChangeListner( new TranslateAdapter.TranslatioView() {
                @Override
                public void viewTrans( String translation ) {
                    showBottomSheetDialog( translation );
                }
            } );
            // Narrows the list as the query changes; an empty query restores it.
            ((SearchView) findViewById( R.id.search )).setOnQueryTextListener( new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit( String query ) {
                    // Returning false leaves the submit action to SearchView's default handling;
                    // filtering already happens on each text change.
                    return false;
                }
                @Override
                public boolean onQueryTextChange( String query ) {
                    // Filtering runs asynchronously, and the adapter swaps in its shown list when
                    // the filter finishes.
                    translateAdapter.getFilter().filter( query );
                    return true;
                }
            } );
        } else {
            textView.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Shows one translation in full in a bottom sheet; the text view scrolls, so long texts still
     * fit in the sheet.
     */
    private void showBottomSheetDialog(String translation) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog( this );
        bottomSheetDialog.setContentView( R.layout.translaion_botton_sheet );
        TextView textView =  bottomSheetDialog.findViewById( R.id.translate_text );
        textView.setMovementMethod( new ScrollingMovementMethod() );
        textView.setText(translation );
        bottomSheetDialog.show();
    }
}
