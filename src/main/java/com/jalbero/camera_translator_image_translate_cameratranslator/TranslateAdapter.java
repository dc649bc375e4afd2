/*
 * Binds saved translations to RecyclerView rows with delete, share, copy and view actions, and
 * filters them by case-insensitive substring. arrayList holds the full list given at construction,
 * and listTranslation holds the rows currently shown. The filter builds a new list from arrayList
 * in performFiltering, and publishResults swaps it in. Delete removes the row from the database
 * and restarts the hosting activity so the list is read again. View passes the text to the
 * listener set through setOnTranslateChangeListner.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class TranslateAdapter extends RecyclerView.Adapter<TranslateAdapter.ContactViewHolder> implements Filterable {
    private Context context;
    private ArrayList<Translation> listTranslation;
    /**
     * The full list; the adapter never changes it, so an empty query brings back every row.
     */
    private ArrayList<Translation> arrayList;
    private SqliteDatabase mDatabase;
    private TranslatioView mTranslateView;
    TranslateAdapter(Context context, ArrayList<Translation> listTranslation) {
        this.context = context;
        this.listTranslation = listTranslation;
        // Both fields start as the same list; filtering replaces only listTranslation.
        this.arrayList = listTranslation;
        mDatabase = new SqliteDatabase(context);
    }
    @Override
    public ContactViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_translate_text, viewGroup, false);
        return new ContactViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int position) {
        // position indexes the shown list, which may be a filtered one, so every action uses this
        // row's own Translation.
        final Translation translation = listTranslation.get(position);
        contactViewHolder.tvTranslate.setText( translation.getText_translate() );
        contactViewHolder.deleteText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Deletes by database id, then finishes and restarts the activity with its own
                // intent so the list is read again from the database.
                mDatabase.deleteTranslation(translation.getId());
                ((Activity) context).finish();
                context.startActivity (((Activity) context).getIntent());
            }
        } );
        contactViewHolder.sharetext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType( "text/plain" );
                sharingIntent.putExtra( Intent.EXTRA_TEXT, translation.getText_translate() );
                // The chooser lets the user pick the target app for plain text.
                context.startActivity( Intent.createChooser(sharingIntent, "Share via"));
            }
        } );
        contactViewHolder.copyText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService( Context.CLIPBOARD_SERVICE );
                ClipData clip = ClipData.newPlainText("Translated", translation.getText_translate());
                clipboard.setPrimaryClip(clip);
                // The snackbar is attached to the row's layout.
                Snackbar.make(contactViewHolder.relativeLayout, "Successfully Copied!", Snackbar.LENGTH_LONG).show();
            }
        } );
        contactViewHolder.seenText .setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Requires setOnTranslateChangeListner to have been called first; ShowHistory does
                // so right after creating the adapter.
                mTranslateView.viewTrans( translation.getText_translate() );
            }
        } );
        }
    @Override
    public int getItemCount() {
        return listTranslation.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering( CharSequence constraint) {
                String charString = constraint.toString();
                // A local list: this runs on a background thread, so the shown list is left to
                // publishResults.
                ArrayList<Translation> listTranslation;
                if (charString.isEmpty()) {
                    listTranslation = arrayList;
                }else{
                    ArrayList<Translation> filterList = new ArrayList<>();
                    for (Translation translation : arrayList) {
                        if (translation.getText_translate().toLowerCase().contains( charString.toLowerCase() )){
                            filterList.add(translation);
                        }
                    }
                    listTranslation = filterList;
                }
                FilterResults results = new FilterResults();
                results.values = listTranslation;
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, where the shown list can be replaced and
                // the view refreshed.
                listTranslation = (ArrayList<Translation>) results.values;
                // Rebinds every row, because the new list carries no information about which items
                // changed.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up a row's views once when the row is inflated.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView tvTranslate;
        ImageView sharetext;
        ImageView deleteText;
        ImageView seenText;
        ImageView copyText;
        RelativeLayout relativeLayout;

        ContactViewHolder(View view) {
            super(view);
            tvTranslate = view.findViewById(R.id.tranlated);
            deleteText = view.findViewById(R.id.delete);
            sharetext = view.findViewById( R.id.share);
            copyText = view.findViewById( R.id.copy );
            relativeLayout = view.findViewById(R.id.relative);
            seenText = view.findViewById( R.id.text_view );
        }
    }

    public void setOnTranslateChangeListner(final TranslatioView translateView ) {
        this.mTranslateView = translateView;
    }
    /**
     * Callback for a row's view action; it receives the translation text.
     */
    public interface TranslatioView {
        public void viewTrans(String translation);
    }
}
