// Replacement for Firebase ML Kit's natural language entry point, which no registry here serves;
// translation is handed on to Debian's apertium.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

public class FirebaseNaturalLanguage {
    private static final FirebaseNaturalLanguage INSTANCE = new FirebaseNaturalLanguage();

    public static FirebaseNaturalLanguage getInstance() {
        return INSTANCE;
    }

    public FirebaseTranslator getTranslator(FirebaseTranslatorOptions options) {
        return new FirebaseTranslator(options);
    }
}
