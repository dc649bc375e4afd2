// Replacement for Firebase ML Kit's FirebaseVisionText, which no registry here serves: the blocks,
// lines and words read from tesseract's tsv output.
package com.google.firebase.ml.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class FirebaseVisionText {
    private final List<TextBlock> blocks = new ArrayList<>();

    /**
     * Columns of a tsv row: level, page, block, paragraph, line, word, left, top, width, height,
     * confidence, text; level 5 rows are words.
     */
    FirebaseVisionText(String tsv) {
        String block = null;
        String line = null;
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t");
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                continue;
            }
            if (!c[2].equals(block)) {
                blocks.add(new TextBlock());
                block = c[2];
                line = null;
            }
            List<Line> lines = blocks.get(blocks.size() - 1).lines;
            if (!(c[3] + "." + c[4]).equals(line)) {
                lines.add(new Line());
                line = c[3] + "." + c[4];
            }
            int left = Integer.parseInt(c[6]);
            int top = Integer.parseInt(c[7]);
            Rect box = new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]));
            lines.get(lines.size() - 1).elements.add(new Element(c[11].trim(), box));
        }
    }

    /** The words of each line joined by spaces, the lines by newlines. */
    public String getText() {
        StringJoiner text = new StringJoiner("\n");
        for (TextBlock block : blocks) {
            for (Line line : block.lines) {
                StringJoiner words = new StringJoiner(" ");
                for (Element element : line.elements) {
                    words.add(element.text);
                }
                text.add(words.toString());
            }
        }
        return text.toString();
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    /**
     * This stub's TextBlock gives no text of its own, unlike ML Kit's, whose TextBlock also has
     * getText.
     */
    public static class TextBlock {
        private final List<Line> lines = new ArrayList<>();

        public List<Line> getLines() {
            return lines;
        }

        /** The smallest box around all of the block's words. */
        public Rect getBoundingBox() {
            Rect box = new Rect();
            for (Line line : lines) {
                for (Element element : line.elements) {
                    box.union(element.box);
                }
            }
            return box;
        }

        public Point[] getCornerPoints() {
            Rect box = getBoundingBox();
            return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top),
                    new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
        }
    }

    /**
     * Only the words are given here; ML Kit's Line also gives its own text, box and corner points.
     */
    public static class Line {
        private final List<Element> elements = new ArrayList<>();

        public List<Element> getElements() {
            return elements;
        }
    }

    /**
     * ML Kit's Element also gives corner points, which this stub's lacks.
     */
    public static class Element {
        private final String text;
        private final Rect box;

        Element(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }
    }
}
