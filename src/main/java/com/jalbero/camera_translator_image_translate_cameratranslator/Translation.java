package com.jalbero.camera_translator_image_translate_cameratranslator;

/**
 * One saved translation: the row id in SqliteDatabase and its text.
 */
public class Translation {
    private int id;
    private String text_translate;

    Translation(int id, String text_translate) {
        this.id = id;
        this.text_translate = text_translate;
    }

    public int getId() {
        return id;
    }

    public String getText_translate() {
        return text_translate;
    }
}
