/*
 * Robolectric tests of the keyboard. They type through the service into an EditText with
 * completions from the bundled word list, and they check Trie matching, case copying, and
 * Dictionary's background load and single instance. Dictionary's static instance outlives each
 * test, so @Before clears it by reflection. waitForWords polls until the background load becomes
 * visible on the main looper.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.ArrayList;

/** The keyboard service and the word completion it rests on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Before
    public void forgetLoadedWords() {
        // getInstance ignores every stream after the first, so without this reset a test would get
        // the words loaded by an earlier test.
        ReflectionHelpers.setStaticField(Dictionary.class, "instance", null);
    }

    private static void waitForWords(Dictionary words) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. Each sleep lets the loader thread read, and idling
        // the main looper lets onPostExecute swap in the trie. The loop ends only early if some
        // loaded word starts with "ក".
        for (int i = 0; i < 500 && words.complete("ក").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void keyboardTypesKhmerAndCompletesTheTypedWord() throws InterruptedException {
        // Checks that the manifest declares this service first among the input method services.
        assertEquals(KhmerKeyboardService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(InputMethod.SERVICE_INTERFACE), 0).get(0).serviceInfo.name);
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        KhmerKeyboardService keyboard = Robolectric.setupService(KhmerKeyboardService.class);
        // doStartInput is a hidden InputMethodService method, called here so that
        // getCurrentInputConnection returns the EditText's connection.
        ReflectionHelpers.callInstanceMethod(keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
        // Child 0 is the completion row, in the order onCreateInputView adds it.
        ViewGroup completions = (ViewGroup) ((ViewGroup) keyboard.onCreateInputView()).getChildAt(0);
        keyboard.onStartInputView(info, false);

        keyboard.onKey('ខ', null);
        keyboard.onKey('ក', null);
        // -5 is Keyboard.KEYCODE_DELETE, so "ខក" becomes "ខ" before the space.
        keyboard.onKey(-5, null);
        keyboard.onKey(' ', null);
        assertEquals("ខ ", field.getText().toString());

        // The service's onCreate made the first call with the word resource, so this null stream
        // is never read.
        waitForWords(Dictionary.getInstance(null));
        keyboard.onKey('ក', null);
        // The word list must hold at least five words starting with "ក"; more are capped at 5.
        assertEquals(5, completions.getChildCount());
        TextView first = (TextView) completions.getChildAt(0);
        String completion = first.getText().toString();
        assertTrue(completion.startsWith("ក"));
        first.performClick();
        // pick deleted the single typed "ក" before committing the completion.
        assertEquals("ខ " + completion, field.getText().toString());
        assertEquals(0, completions.getChildCount());
    }

    @Test
    public void trieCompletesStoredWordsByPrefix() {
        Trie trie = new Trie();
        trie.insert("ការ");
        trie.insert("ការងារ");
        // A repeated insert only sets terminal again, so "ការ" appears once.
        trie.insert("ការ");
        trie.insert("ខ្មែរ");
        // The shorter word comes before its extension, because a node adds itself before its
        // children.
        assertEquals(Arrays.asList("ការ", "ការងារ"), new ArrayList<>(trie.autoComplete("កា")));
        assertTrue(trie.autoComplete("គ").isEmpty());
        assertThrows(IllegalArgumentException.class, () -> trie.insert(null));
    }

    @Test
    public void completionTakesTheTypedUpperCase() {
        assertEquals("HeLLo", Dictionary.normalizeWordCasePreserve("HeLLo", "hello"));
        assertEquals("Abc", Dictionary.normalizeWordCasePreserve("Ab", "abc"));
        // Stops at the correction's length, and lower case typed never lowers the correction.
        assertEquals("AB", Dictionary.normalizeWordCasePreserve("ABCD", "ab"));
        assertEquals("AB", Dictionary.normalizeWordCasePreserve("ab", "AB"));
    }

    @Test
    public void wordsLoadFromTheFirstStreamInTheBackground() throws InterruptedException {
        Dictionary words = Dictionary.getInstance(new ByteArrayInputStream("ការ\nការងារ\n".getBytes()));
        // onPostExecute cannot run until the main looper is idled, so this still queries the empty
        // placeholder.
        assertTrue(words.complete("ក").isEmpty());
        waitForWords(words);
        assertEquals(2, words.complete("ក").size());
        // A later call returns the same instance and never touches its null stream.
        assertSame(words, Dictionary.getInstance(null));
    }
}
