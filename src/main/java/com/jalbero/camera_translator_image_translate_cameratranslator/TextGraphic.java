/*
 * Draws one recognised word on a GraphicOverlay with paints set up once in the constructor,
 * reading the word's box afresh at each draw call.
 */
package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

/**
 * Draws one recognised word: a box around it and its text at the box's bottom left.
 */
public class TextGraphic extends GraphicOverlay.Graphic {
    private final FirebaseVisionText.Element element;
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint();

    TextGraphic(GraphicOverlay overlay, FirebaseVisionText.Element element) {
        this.element = element;
        rectPaint.setColor(Color.RED);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(element.getBoundingBox());
        canvas.drawRect(rect, rectPaint);
        // The box's bottom edge is the text baseline, so the letters sit just above the bottom
        // line of the box, over the word itself.
        canvas.drawText(element.getText(), rect.left, rect.bottom, textPaint);
    }
}
