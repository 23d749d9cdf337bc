package com.torsalio.utils;

import java.util.ArrayList;

/**
 * A name and profanity filter that doesn't need to know in advance what exactly it's looking
 * for.  Just specify the words to be filtered at runtime.  The lookup algorithm used runs
 * in time proportional to the length of the word, not the number of words in the dictionary.
 * <p/>
 * This class is currently not threadsafe
 * <p/>
 * Usage:
 * <p/>
 * 1. Construct your SensitiveWordFilter2.
 * <p/>
 * 2. Add words with <code>addWord</code>.
 * <p/>
 * 3. Call <code>mask</code> to replace every matched word in a string with '*'.
 */
public class SensitiveWordFilter2 {
    /**
     * A special value used to indicate the end of a word
     */
    public static final char END_MARKER = 1;
    /**
     * The starting point of the trie
     */
    private TrieNode root;
    /**
     * The maximum search length for any word
     */
    private int maxWordLength;
    /**
     * Number of words in trie
     */
    private int wordCount;
    /**
     * Whether or not words are lower-cased before being stored or looked up
     */
    private boolean ignoreCase;

    /**
     * Use copy() instead
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Constructs a new SensitiveWordFilter2
     */
    public SensitiveWordFilter2() {
        this(false);
    }

    /**
     * Constructs a new <code>SensitiveWordFilter2</code>, possibly with noncase comparisons.
     */
    public SensitiveWordFilter2(boolean ignoreCase) {
        // The root's own character is never compared, because insert, the lookups and
        // collectEntries all start at its children.
        root = new TrieNode(114);
        wordCount = 0;
        this.ignoreCase = ignoreCase;
    }

    /**
     * Adds <code>word</code> to the trie with value <code>v</code>.  If the word
     * is already in the trie, <code>v</code> is added to its values.
     */
    public boolean addWord(String word, Object v) {
        if (word.length() == 0)
            throw new IllegalArgumentException("Word can't be empty");
        String key = ignoreCase ? word.toLowerCase() : word;
        // Every stored key ends with END_MARKER (char 1). It sorts below every character but 0, so
        // it becomes the first child, and the leaf it forms holds the word's values. Adding an
        // existing word again still returns true and increments wordCount, so wordCount counts
        // values, not distinct words.
        if (insert(root, key + END_MARKER, 0, v)) {
            ++wordCount;
            // maxWordLength excludes the marker; it sizes the buffers in getEntries and
            // findMatchesFrom.
            int wordLen = word.length();
            if (wordLen > maxWordLength)
                maxWordLength = wordLen;
            return true;
        }
        return false;
    }

    /**
     * Currently does nothing; the arguments are ignored.
     */
    public void addWords(String[] words, Object[] words2) {
    }

    /**
     * Recursive method to insert word into trie.
     *
     * @param p      the current node pointer.
     * @param word   the word to be inserted.
     * @param ptr    the current character being looked at in <code>word</code>.
     * @param object the words value
     * @return true if word is inserted or its value added, false if <code>ptr</code> is past the end.
     */
    private boolean insert(TrieNode p, String word, int ptr, Object object) {
        if (ptr == word.length())
            return false;

        char c = word.charAt(ptr);
        TrieNode q = p.child, pre = null;
        // look for a node matching character c among children
        while (q != null) {
            if (q.ch < c) {
                pre = q;
                q = q.sibling;
            } else if (q.ch == c) {
                // The last character is END_MARKER, so a match here means the word already exists
                // and only gains a value.
                if (ptr == word.length() - 1) {
                    q.addValue(object);
                    return true;
                } else
                    return insert(q, word, ptr + 1, object);
            } else
                break;
        }
        // q points to first node with larger character value or null
        // need to insert a new node before it
        TrieNode newNode = new TrieNode(c);
        // Linking the new node between pre and q keeps the siblings sorted.
        if (pre == null) {
            p.child = newNode;
            newNode.sibling = q;
        } else {
            pre.sibling = newNode;
            newNode.sibling = q;
        }
        // The rest of the key becomes a single chain, ending in the END_MARKER leaf that holds the
        // value.
        for (int i = ptr + 1; i < word.length(); i++) {
            newNode.child = new TrieNode(word.charAt(i));
            newNode = newNode.child;
        }
        newNode.addValue(object);
        return true;
    }

    /**
     * Removes <code>word</code> from the trie, if present.
     *
     * @param word the word to be removed.
     * @return true if <code>word</code> is removed, false otherwise.
     */
    public boolean removeWord(String word) {
        if (word.length() == 0)
            throw new IllegalArgumentException("Word can't be empty");
        if (ignoreCase)
            word = word.toLowerCase();
        if (remove(root, word + END_MARKER, 0, null, null, null)) {
            --wordCount;
            return true;
        }
        return false;
    }

    /**
     * Recursive method to remove a word.
     *
     * @param p      current node pointer
     * @param word   the word to be removed
     * @param ptr    current character being looked at in word
     * @param dad    the parent of the branch to unlink
     * @param pre    node before the branch to unlink
     * @param afterP node after the branch to unlink
     * @return true if word is removed, false otherwise (word is not in trie)
     */
    private boolean remove(TrieNode p, String word, int ptr, TrieNode dad,
                           TrieNode pre, TrieNode afterP) {
        // The unlink point is the deepest ancestor that has siblings. With "ab" and "ac" stored,
        // removing "ab" passes the only child 'a' unchanged. At 'b' it records dad = 'a', pre =
        // null and afterP = 'c', and it ends by setting 'a'.child = 'c'. All values on the removed
        // leaf are dropped with it.
        if (ptr == word.length()) {
            // the whole word matched: unlink the branch that holds only this word
            // p is the END_MARKER leaf; removeWord takes off one of its values from wordCount
            wordCount -= p.getValues().size() - 1;
            if (dad == null)
                root.child = null;
            else {
                if (pre == null)
                    dad.child = afterP;
                else
                    pre.sibling = afterP;
            }
            return true;
        }
        char c = word.charAt(ptr);
        TrieNode q = p.child, last = null;
        // look for a node matching character c among children
        while (q != null) {
            if (q.ch < c) {
                last = q;
                q = q.sibling;
            } else if (q.ch == c) {
                // an only child keeps the unlink point found higher up
                if (last == null && q.sibling == null)
                    return remove(q, word, ptr + 1, dad, pre, afterP);
                // A node with siblings becomes the new unlink point, given by its parent p, its
                // left neighbour and its right neighbour.
                return remove(q, word, ptr + 1, p, last, q.sibling);
            } else
                return false;
        }
        return false;
    }

    /**
     * Returns true if <code>word</code> is present in the trie, false otherwise.
     *
     * @param word the word to search for.
     * @return true if <code>word</code> is present in the trie, false otherwise.
     */
    public boolean containsWord(String word) {
        if (word.length() == 0)
            throw new IllegalArgumentException("Word can't be empty");
        if (ignoreCase)
            word = word.toLowerCase();
        // The appended marker keeps a stored longer word that merely starts with word from
        // counting as a match.
        return contains(root, word + END_MARKER, 0);
    }

    /**
     * Recursive method to find if a word is contained in the trie.
     *
     * @param p    root of trie (sub-trie)
     * @param word the word to search for
     * @return true if word is contained in trie
     */
    private boolean contains(TrieNode p, String word, int ptr) {
        if (ptr == word.length())
            return true;

        char c = word.charAt(ptr);
        TrieNode q = p.child;
        while (q != null) {
            if (q.ch < c) {
                q = q.sibling;
            } else {
                if (q.ch == c)
                    return contains(q, word, ptr + 1);
                else
                    q = null;
            }
        }
        return false;
    }

    /**
     * Returns a flat representation of the trie.
     *
     * @return an array of the MatchResult objects in the trie
     */
    public MatchResult[] getEntries() {
        ArrayList entries = new ArrayList(wordCount);
        char[] buf = new char[maxWordLength];
        collectEntries(root, entries, buf, 0);
        // The array is sized by wordCount, which equals the number of values collected.
        return (MatchResult[]) entries.toArray(new MatchResult[wordCount]);
    }

    /**
     * Collects the entries below <code>p</code> into an arraylist of MatchResult
     */
    private void collectEntries(TrieNode p, ArrayList entries, char[] buf,
                                int bufPtr) {
        p = p.child;
        while (p != null) {
            // A node without children is always an END_MARKER leaf, and its character is left out
            // of the word. Each of its values yields one MatchResult, so a word added twice
            // appears twice.
            if (p.child == null) {
                // found the end of the word; add it (and all values) to the array
                for (int i = 0; i < p.getValues().size(); ++i)
                    entries.add(new MatchResult(new String(buf, 0, bufPtr), p
                            .getValues().get(i)));
            } else {
                // not the end; add the next character of the current word
                buf[bufPtr] = (char) p.ch;
                collectEntries(p, entries, buf, bufPtr + 1);
            }
            // get the next word in the current level
            p = p.sibling;
        }
    }

    /**
     * @return the number of words in the trie
     */
    public int size2() {
        return wordCount;
    }

    /**
     * Returns the entries whose words begin with <code>phrase</code>.
     *
     * @param phrase prefix to search for.
     * @return array of results which begin with phrase.
     */
    public MatchResult[] findMatches(String phrase) {
        return findMatchesFrom(root, ignoreCase ? phrase.toLowerCase() : phrase, 0);
    }

    /**
     * Follows <code>phrase</code> down from <code>p</code> and returns the entries below it.
     *
     * @return array of entries which begin with phrase.
     */
    private MatchResult[] findMatchesFrom(TrieNode p, String phrase, int ptr) {
        if (ptr == phrase.length()) {
            ArrayList entries = new ArrayList(wordCount);
            char[] buf = new char[maxWordLength];
            for (int i = 0; i < ptr; ++i)
                buf[i] = phrase.charAt(i);
            collectEntries(p, entries, buf, ptr);
            return (MatchResult[]) entries.toArray(new MatchResult[entries
                    .size()]);
        }

        char c = phrase.charAt(ptr);
        TrieNode q = p.child;
        while (q != null) {
            if (q.ch < c) {
                q = q.sibling;
            } else {
                if (q.ch == c) {
                    return findMatchesFrom(q, phrase, ptr + 1);
                } else
                    break;
            }
        }

        // if found no match
        return new MatchResult[0];
    }

    /**
     * Creates a copy of this SensitiveWordFilter2.  The stored values are not copied,
     * just their references.
     *
     * @return a copy of this SensitiveWordFilter2.
     */
    public SensitiveWordFilter2 copy() {
        SensitiveWordFilter2 newT = new SensitiveWordFilter2(ignoreCase);
        copyTrie(this.root, newT.root);
        newT.wordCount = wordCount;
        newT.maxWordLength = maxWordLength;
        return newT;
    }

    /**
     * Recursive method which makes a copy of a trie.
     *
     * @param ptr  start of trie to copy
     * @param ptr2 pointer to place to put copy
     */
    private void copyTrie(TrieNode ptr, TrieNode ptr2) {
        TrieNode t = ptr.child, pre = null;
        while (t != null) {
            TrieNode newNode = new TrieNode(t.ch);
            // The value lists are new, but the values in them are shared with this trie.
            newNode.values.addAll(t.values);
            if (pre == null)
                ptr2.child = newNode;
            else
                pre.sibling = newNode;

            if (t.child != null)
                copyTrie(t, newNode);

            t = t.sibling;
            pre = newNode;
        }
    }

    /**
     * Replaces any words found in <code>original</code> with '*', case-insensitive.
     */
    public String mask(String original) {
        if (wordCount == 0)  // no reason to search if there are no words
            return original;

        // The text is always lower-cased here, whatever ignoreCase says, so a word stored with
        // upper-case letters never matches in mask.
        String lowercase = original.toLowerCase();
        int len = lowercase.length();
        StringBuilder buf = new StringBuilder(len);

        // work through each character in the string
        for (int i = 0; i < len; ) {
            int checked = matchLength(root, lowercase, i, 0, 0);
            if (checked > 0)  // found a match, so replace it with *
            {
                for (int j = 0; j < checked; ++j) {
                    buf.append('*');
                    ++i;
                }
            } else
                buf.append(original.charAt(i++));  // not a match, add original character
        }
        return buf.toString();
    }

    /**
     * @return length of the longest word matching <code>word</code> at <code>ptr</code>, or 0
     */
    private int matchLength(TrieNode p, String word, int ptr, int length,
                            int longest) {
        p = p.child;
        // END_MARKER sorts first, so checking only the first child tells whether a word ends at
        // this depth. longest keeps the deepest such length.
        if (p.ch == END_MARKER)
            longest = length;

        // At the end of the text, only words already completed count.
        if (ptr == word.length())
            return longest;

        char c = word.charAt(ptr);
        while (p != null) {
            if (p.ch < c) {
                p = p.sibling;
            } else {
                if (p.ch == c)
                    return matchLength(p, word, ptr + 1, length + 1, longest);
                else
                    return longest;
            }
        }
        return longest;
    }

    /**
     * Nodes form a first-child/next-sibling trie. Siblings stay in ascending ch order, which every
     * lookup relies on to stop early.
     */
    private class TrieNode {
        public int ch;
        public ArrayList<Object> values;
        public TrieNode child, sibling;

        public TrieNode(int c) {
            ch = c;
            values = new ArrayList<>();
            sibling = child = null;
        }

        public void addValue(Object o) {
            values.add(o);
        }

        public ArrayList<Object> getValues() {
            return values;
        }
    }

    /**
     * Holds an entry in a list
     */
    public class MatchResult {
        public String word;
        public Object value;

        public MatchResult(String word, Object value) {
            this.word = word;
            this.value = value;
        }
    }
}
