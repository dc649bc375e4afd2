/*
 * Checks the way into and through the translation history with Robolectric: translating on
 * MainActivity's button, the check view of an empty history, the view, copy, share and delete
 * icons of a row, and the search field. Rows are written straight into SqliteDatabase before
 * ShowHistory is built, and saved reads them back as plain texts, so each test meets the screens
 * through the stored rows. The expected Spanish and Catalan strings are the translator's exact
 * output.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import static com.jalbero.camera_translator_image_translate_cameratranslator.RecognitionTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Translating into the history, and the history's list, actions and search. */
@RunWith(RobolectricTestRunner.class)
public class TranslationHistoryTest {
    /**
     * Built on the test application's context; the tests rely on it reaching the rows the screens
     * read and write.
     */
    private final SqliteDatabase database = new SqliteDatabase(RuntimeEnvironment.getApplication());

    private ArrayList<String> saved() {
        ArrayList<String> texts = new ArrayList<>();
        for (Translation translation : database.listTranslation()) {
            texts.add(translation.getText_translate());
        }
        return texts;
    }

    private ShowHistory history(String... texts) {
        for (String text : texts) {
            database.addTranstion(new Translation(0, text));
        }
        // Built only after the rows are added, so they are there when it first loads its list.
        ShowHistory history = Robolectric.buildActivity(ShowHistory.class).setup().get();
        // Idles the main looper so work posted during creation has run before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static RecyclerView list(ShowHistory history) {
        return history.findViewById(R.id.rv_translate);
    }

    private static void clickFirstRow(ShowHistory history, int icon) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, and the click
        // then throws NullPointerException.
        list(history).findViewHolderForAdapterPosition(0).itemView.findViewById(icon).performClick();
    }

    @Test
    public void translateShowsSpanishAndSavesItToHistory() throws Exception {
        HomeActivity.resultText = "hello world";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView translated = main.findViewById(R.id.text_translated);
        main.findViewById(R.id.btn_translate).performClick();
        // The translation finishes on a background Task, so the test polls for up to 20 seconds
        // until the field fills.
        assertTrue(waitUntil(() -> translated.length() > 0, 20));
        // Spanish because the spinner starts at position 0, which is ES in TranslateFragment's
        // table.
        assertEquals("hola Mundo", translated.getText().toString());
        // Exactly one row: one success saves once.
        assertEquals("[hola Mundo]", saved().toString());

        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsSavedTranslationsOrShowsCheckWhenEmpty() {
        assertEquals(View.VISIBLE, history().findViewById(R.id.check).getVisibility());
        ShowHistory history = history("hola Mundo", "hola món");
        assertEquals(View.GONE, history.findViewById(R.id.check).getVisibility());
        assertEquals(2, list(history).getAdapter().getItemCount());
    }

    @Test
    public void viewIconOpensBottomSheetWithText() {
        clickFirstRow(history("hola Mundo"), R.id.text_view);
        // The bottom sheet is a dialog, so the latest dialog shown holds the row's text.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.translate_text);
        assertEquals("hola Mundo", text.getText().toString());
    }

    @Test
    public void copyIconPutsTextOnClipboard() {
        ShowHistory history = history("hola Mundo");
        clickFirstRow(history, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hola Mundo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareIconStartsChooserWithText() {
        ShowHistory history = history("hola Mundo");
        clickFirstRow(history, R.id.share);
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hola Mundo", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteIconRemovesRowAndRestartsHistory() {
        ShowHistory history = history("hola Mundo", "hola món");
        clickFirstRow(history, R.id.delete);
        // The first row is the first text added, so hola Mundo goes and hola món stays.
        assertEquals("[hola món]", saved().toString());
        assertTrue(history.isFinishing());
        // The screen restarts itself to show the shorter list.
        assertEquals(ShowHistory.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNarrowsListAndEmptyQueryRestoresIt() throws Exception {
        ShowHistory history = history("hola Mundo", "hola món", "ola Mundo");
        SearchView search = history.findViewById(R.id.search);
        RecyclerView.Adapter<?> adapter = list(history).getAdapter();
        // Example: MUNDO matches hola Mundo and ola Mundo but not hola món, giving 2 rows, so the
        // match must ignore case.
        search.setQuery("MUNDO", false);
        assertTrue(waitUntil(() -> adapter.getItemCount() == 2, 10));
        search.setQuery("", false);
        // An empty query brings back all 3 rows.
        assertTrue(waitUntil(() -> adapter.getItemCount() == 3, 10));
    }
}
