/*
 * An input method whose view is a completion row stacked above a KeyboardView. onKey sends each
 * key to the editor and keeps `word`, the characters typed since the last space, newline or picked
 * completion. showCompletions rebuilds the row from Dictionary for that word, and a tapped entry
 * runs pick, which deletes the typed word and commits the completion. `word` is built only from
 * keys that pass through onKey, so it does not follow text that changes any other way.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronia.khmer.language.keyboard.app.R;

/**
 * The Khmer keyboard. It types the consonants, space, delete and enter, and shows completions from
 * Dictionary for the word being typed; a tapped completion replaces that word.
 */
public class KhmerKeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Caps the row; further matches are dropped in the order the trie returns them.
     */
    private static final int MAX_COMPLETIONS = 5;
    private final StringBuilder word = new StringBuilder();
    private Dictionary dictionary;
    private LinearLayout completions;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, as getInstance needs. Only the first service
        // instance's stream is read; later instances reuse the loaded dictionary.
        dictionary = Dictionary.getInstance(getResources().openRawResource(R.raw.words));
    }

    @Override
    public View onCreateInputView() {
        KeyboardView keyboardView = new KeyboardView(this, null);
        keyboardView.setKeyboard(new Keyboard(this, R.xml.khmer_keyboard));
        keyboardView.setOnKeyboardActionListener(this);
        // showCompletions dereferences this field, so onCreateInputView must run before
        // onStartInputView or onKey.
        completions = new LinearLayout(this);
        LinearLayout inputView = new LinearLayout(this);
        inputView.setOrientation(LinearLayout.VERTICAL);
        inputView.addView(completions);
        inputView.addView(keyboardView);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A new editor starts with an empty word, which also clears the previous field's
        // completions.
        word.setLength(0);
        showCompletions();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // One character before the cursor goes, and the word shrinks to match. With an empty
            // word only the editor text changes. For example, ខ, ក, delete, space leaves "ខ " in
            // the editor and an empty word.
            getCurrentInputConnection().deleteSurroundingText(1, 0);
            if (word.length() > 0) word.setLength(word.length() - 1);
        } else {
            // sendKeyChar turns '\n' into an Enter key event and commits other characters as text.
            sendKeyChar((char) primaryCode);
            if (primaryCode == ' ' || primaryCode == '\n') word.setLength(0);
            else word.append((char) primaryCode);
        }
        showCompletions();
    }

    private void showCompletions() {
        completions.removeAllViews();
        // An empty word shows no row, for example right after a space or at the start of a field.
        if (word.length() == 0) return;
        // Each click handler captures the word as it was when the row was built, and any later key
        // rebuilds the row.
        String typed = word.toString();
        for (String completion : dictionary.complete(typed)) {
            // The check comes before the add, so the row holds at most 5 views.
            if (completions.getChildCount() == MAX_COMPLETIONS) break;
            TextView view = new TextView(this);
            view.setText(completion);
            // setPadding takes pixels, not dp.
            view.setPadding(24, 16, 24, 16);
            view.setOnClickListener(v -> pick(typed, completion));
            completions.addView(view);
        }
    }

    private void pick(String typed, String completion) {
        InputConnection connection = getCurrentInputConnection();
        // Removes the typed prefix. For example, "ខ ក" loses its 1-character "ក" before the
        // completion is committed, giving "ខ " plus the completion.
        connection.deleteSurroundingText(typed.length(), 0);
        // Case copying has no effect on Khmer, which has no upper case, but it applies to Latin
        // letters. Position 1 puts the cursor after the committed text.
        connection.commitText(Dictionary.normalizeWordCasePreserve(typed, completion), 1);
        // Clearing the word empties the row, so the picked completion is not offered again.
        word.setLength(0);
        showCompletions();
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
