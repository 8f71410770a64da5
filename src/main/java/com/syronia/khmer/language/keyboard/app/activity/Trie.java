/*
 * Words are stored one character per level in nested Trie nodes, and the same class serves as the
 * root and as every node. insert walks down the children maps, creating nodes as needed, and flags
 * the last node. autoComplete walks to the node for the prefix, and allPrefixes recursively
 * gathers every flagged node beneath it. Dictionary builds a trie on its loader thread and reads
 * it only after the trie is swapped in on the UI thread.
 */
package com.syronia.khmer.language.keyboard.app.activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Character trie of words. Each node stores the full prefix that leads to it, so collecting words
 * needs no path rebuilding. The root's value is null.
 */
public class Trie {

    /**
     * Keys are single UTF-16 units, so "ខ្មែរ" takes five levels, one for each code unit,
     * including the sign ្.
     */
    private final Map<Character, Trie> children;
    /**
     * Set only in the constructor; the root keeps null.
     */
    private String value;
    /**
     * True when a stored word ends exactly at this node. Nodes that only lie inside longer words
     * stay false.
     */
    private boolean terminal = false;

    public Trie() {
        this(null);
    }

    // child nodes carry the prefix they represent
    private Trie(final String value) {
        this.value = value;
        this.children = new HashMap<Character, Trie>();
    }

    // private method to allow us to add a node as a direct descendent of the current node (used by insert to build all of the branches)
    private void add(final char c) {
        // The root's value is null, so its child holds just "c". Deeper nodes append to their own
        // value: "ca" plus 't' gives "cat".
        final String branch = null == this.value ? Character.toString(c) : this.value + c;
        // put would replace an existing child along with its whole subtree. insert calls add only
        // when the key is absent, which keeps earlier words.
        this.children.put(c, new Trie(branch));
    }

    // the main workhorse method used to add terms to this Trie
    public void insert(final String sequence) {

        // reject null sequences with an exception to draw attention to it (a null sequence is probably a logical error)
        if (null == sequence) {
            throw new IllegalArgumentException("Cannot add null to a Trie");
        }

        // required initializations for this method
        final char[] characters = sequence.toCharArray(); // yield a fast and easy character array for looping
        final int length = characters.length;
        // An empty sequence leaves this at the root and marks it terminal, so autoComplete results
        // then include the root's null value. Inserting a word twice adds no second entry.
        Trie currentNode = this;  // this will track the node as we navigate through the Trie

        // loop over all the characters in the sequence
        for (int idx = 0; idx < length; idx++) {

            final char c = characters[idx]; // get the current character

            // create the node for the current character if there is no key in the map yet
            if (!currentNode.children.containsKey(c)) {
                // Inserting "ការ" and then "ការងារ" reuses the first three nodes and adds only ង,
                // ា and រ. The "ការ" node stays terminal.
                currentNode.add(c);
            }
            currentNode = currentNode.children.get(c);
        }

        // set the node that terminates as terminal
        currentNode.terminal = true;
    }

    // return every stored word that starts with prefix
    public Collection<String> autoComplete(final String prefix) {

        // A null prefix throws NullPointerException here. An empty prefix returns every stored
        // word.
        final char[] characters = prefix.toCharArray(); // grab the string as a character array for fast and efficient looping
        final int length = characters.length;
        // An empty prefix skips the loop, so the walk ends at the root.
        Trie currentNode = this;  // pointer for walking down the Trie

        for (int cursor = 0; cursor < length; cursor++) {
            final char c = characters[cursor];
            // no stored word has this prefix if we find a dead-end
            if (!currentNode.children.containsKey(c)) {
                // This list is immutable, so callers cannot add to it.
                return Collections.emptyList();
            }
            // not a dead-end, keep walking the path
            currentNode = currentNode.children.get(c);
        }

        // Results come in HashMap iteration order, not alphabetical order. A word always comes
        // before its longer extensions.
        return currentNode.allPrefixes();

    }

    // collect all terminal words at or below this node
    private Collection<String> allPrefixes() {

        // Each call builds its own list, and the parent copies it in, so every word is copied once
        // per level above it.
        final Collection<String> results = new ArrayList<String>();

        // this node closes off a stored word
        if (terminal)
            results.add(value);

        // recurse into each child
        for (final Map.Entry<Character, Trie> child : this.children.entrySet()) {
            // Recursion depth equals the length of the longest word below this node.
            results.addAll(child.getValue().allPrefixes());
        }

        return results;

    }

}
