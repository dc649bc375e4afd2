package com.jalbero.camera_translator_image_translate_cameratranslator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view laid over the picture that draws the graphics added to it.
 */
public class GraphicOverlay extends View {
    final List<Graphic> graphics = new ArrayList<>();

    /**
     * Something drawn on the overlay, in the coordinates of the picture given to the recognizer.
     */
    public abstract static class Graphic {
        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        graphics.clear();
    }

    public void add(Graphic graphic) {
        graphics.add(graphic);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : graphics) {
            graphic.draw(canvas);
        }
    }
}
