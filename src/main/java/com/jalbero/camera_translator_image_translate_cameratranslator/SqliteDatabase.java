/*
 * Stores translated texts in a single SQLite table with an auto-numbered id and the text. Rows are
 * added, listed in full and removed by id, and each method opens the database through the helper
 * itself. Any change of schema version drops the table and creates it again, discarding the saved
 * rows.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SqliteDatabase extends SQLiteOpenHelper {
    public final static String DATABASE_NAME = "Text_translate";
    public final static String TABLE_TRANSLATE = "Text_translate";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_NAME = "translated";

    /**
     * Raising this number triggers onUpgrade, which deletes all saved translations.
     */
    public final static int DATABASE_VERSION = 5;

    SqliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TRANSLATE_TABLE = "CREATE TABLE " + TABLE_TRANSLATE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME
                + " TEXT " + ")";
        sqLiteDatabase.execSQL(CREATE_TRANSLATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSLATE);
        onCreate(sqLiteDatabase);
    }

    ArrayList<Translation> listTranslation() {
        String sql = "select * from " + TABLE_TRANSLATE;
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Translation> storeTranslation = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is id and column 1 the text, following the table's creation order under
                // select *.
                int id = Integer.parseInt(cursor.getString(0));
                String text_translate = cursor.getString(1);
                storeTranslation.add(new Translation(id, text_translate));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return storeTranslation;
    }

    void addTranstion(Translation translation) {
        ContentValues values = new ContentValues();
        // Only the text is written; SQLite assigns the id, and the Translation's own id is not
        // used.
        values.put(COLUMN_NAME, translation.getText_translate());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_TRANSLATE, null, values);
    }

    void deleteTranslation(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is passed as a bound argument; an id with no matching row deletes nothing.
        db.delete(TABLE_TRANSLATE, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
}
