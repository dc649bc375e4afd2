// Replacement for Firebase ML Kit's FirebaseTranslateLanguage, which no registry here serves: the
// languages that apertium translates here.
package com.google.firebase.ml.naturallanguage.translate;

public final class FirebaseTranslateLanguage {
    public static final int EN = 0;
    public static final int ES = 1;
    public static final int CA = 2;
    public static final int GL = 3;
}
