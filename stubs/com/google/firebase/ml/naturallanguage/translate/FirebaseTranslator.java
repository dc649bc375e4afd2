// Replacement for Firebase ML Kit's on-device translator, which no registry here serves: the text
// is handed on to Debian's apertium, which translates English into Spanish, Catalan and Galician.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseTranslator {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /** apertium's mode from English into each target language. */
    private static final Map<Integer, String> MODES = Map.of(
            FirebaseTranslateLanguage.ES, "eng-spa",
            FirebaseTranslateLanguage.CA, "eng-cat",
            FirebaseTranslateLanguage.GL, "en-gl");
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        return Tasks.call(EXECUTOR, () -> {
            String mode = options.sourceLanguage == FirebaseTranslateLanguage.EN
                    ? MODES.get(options.targetLanguage) : null;
            if (mode == null) {
                throw new IllegalArgumentException("no translation for this pair of languages");
            }
            // -u leaves unknown words unmarked.
            Process apertium = new ProcessBuilder("apertium", "-u", mode)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = apertium.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            String translated = new String(apertium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (apertium.waitFor() != 0) {
                throw new IOException("apertium failed with exit code " + apertium.exitValue());
            }
            return translated.trim();
        });
    }
}
