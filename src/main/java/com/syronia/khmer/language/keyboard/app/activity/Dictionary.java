/*
 * Loads a word list once, in the background, into a Trie and answers prefix completions from it.
 * getInstance creates the single instance, and its private constructor starts FromFileLoader. The
 * loader reads the stream off the UI thread, and onPostExecute then swaps the finished trie into
 * mDictionary, which complete() queries. normalizeWordCasePreserve is a separate stateless helper
 * that matches a chosen completion to the typed word's case.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class Dictionary {

    /**
     * Only the first call's stream is ever read; later calls return the same instance and ignore
     * their stream.
     */
    private static Dictionary instance = null;
    /**
     * This stays empty until the background load finishes, so complete() returns no words before
     * then.
     */
    public Trie mDictionary = new Trie();

    /**
     * This constructor starts no load, so an instance made with it keeps the empty trie and
     * complete() returns nothing for any prefix.
     */
    public Dictionary() {

    }

    /**
     * Call this from the UI thread, because the constructor starts an AsyncTask.
     */
    public static Dictionary getInstance(InputStream inputStream) {
        if (instance == null) {
            // The loader's try-with-resources closes this stream once it is read, so the caller
            // must not use it again.
            instance = new Dictionary(inputStream);
        }
        return instance;
    }

    private Dictionary(InputStream inputStream) {
        new FromFileLoader().execute(inputStream);
    }

    public Collection<String> complete(String s) {
        // A null s throws NullPointerException inside Trie.autoComplete.
        return mDictionary.autoComplete(s);
    }

    /**
     * Copies upper case from the typed word onto the correction, position by position, up to the
     * shorter length. For example, "HeLLo" with "hello" gives "HeLLo", and "Ab" with "abc" gives
     * "Abc". Lower case in the typed word never lowercases the correction.
     */
    public static String normalizeWordCasePreserve(final String userTypedWord, final String autoCorrectionWord) {

        final StringBuilder correction = new StringBuilder(autoCorrectionWord);

        // Both bounds are needed: with "ABCD" typed and "ab" offered, the loop stops at index 2
        // and gives "AB".
        for(int i=0; i<autoCorrectionWord.length() && i<userTypedWord.length(); i++) {
            if(Character.isUpperCase(userTypedWord.charAt(i))) {
                correction.setCharAt(i, Character.toUpperCase(correction.charAt(i)));
            }
        }

        return correction.toString();
    }

    /**
     * The class is an inner class, not static, so that onPostExecute can assign the outer
     * instance's mDictionary.
     */
    private class FromFileLoader extends AsyncTask<InputStream, Void, Trie> {
        @Override
        public Trie doInBackground(InputStream... params) {
            // InputStreamReader decodes with the platform default charset, which on Android is
            // UTF-8.
            try (BufferedReader buffreader = new BufferedReader(new InputStreamReader(params[0]))) {
                String line;
                // Words go into a local trie and not into mDictionary, so completions never see a
                // half-read list.
                Trie dic = new Trie();
                while ((line = buffreader.readLine()) != null) {
                    // Each trimmed line is one word; blank lines are skipped.
                    if (!line.trim().isEmpty()) {
                        dic.insert(line.trim());
                    }
                }
                return dic;
            } catch (Exception exception) {
                // A null stream also ends up here, because InputStreamReader throws on null. The
                // dictionary then stays empty for the life of the process, since getInstance never
                // reloads.
                exception.printStackTrace();
                // On a read error, an empty trie replaces the placeholder.
                return new Trie();
            }
        }

        @Override
        public void onPostExecute(Trie result) {
            // The whole trie is swapped in on the UI thread once loading finishes.
            mDictionary = result;
        }
    }
}
