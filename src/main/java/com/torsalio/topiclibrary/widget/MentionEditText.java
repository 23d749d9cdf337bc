/*
 * An EditText that treats #topic#, "@name " and $text$ as single blocks. Every text change
 * re-scans the content into mentionRanges. Selection changes then push a cursor or selection edge
 * out of any mention. The wrapped InputConnection turns a backspace inside a mention into two
 * steps: the first selects the whole mention and the second lets the system delete it.
 * pendingDelete and deletingMention carry this two-step state between the key handler and
 * onSelectionChanged.
 */
package com.torsalio.topiclibrary.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionEditText extends EditText {

    public static final String MENTION_PATTERN = "#.*?#|@.*? |\\$.*?\\$";

    /**
     * Set by the first backspace that selects a mention, and cleared by the next delete or any
     * text change.
     */
    private boolean deletingMention;
    private List<MentionRange> mentionRanges;
    /**
     * The range just selected by the backspace handler; onSelectionChanged leaves that exact
     * selection alone.
     */
    private MentionRange pendingDelete;
    private Pattern mentionPattern;

    public MentionEditText(Context context) {
        super(context);
        initialize();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Every input connection is wrapped so that deletes from the input method go through the
        // mention check.
        return new MentionInputConnection(inputConnection, true, this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Keep the ranges up to date
        updateMentionRanges();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Make sure the cursor is not in the middle of an @mention
        if (pendingDelete == null || !pendingDelete.matchesRange(selStart, selEnd)) {
            // This step is skipped while the selection equals pendingDelete in either direction,
            // so the reversed selection set by the backspace handler is not snapped away. A
            // selection ending at a mention's end clears deletingMention.
            MentionRange enclosedRange = findEnclosingRange(selStart, selEnd);
            if (enclosedRange != null && enclosedRange.end == selEnd) {
                deletingMention = false;
            }
            MentionRange overlappedRange = findOverlappingRange(selStart, selEnd);
            if (overlappedRange != null) {
                if (selStart == selEnd) {
                    // For range 3..8, cursor 5 is 2 from the start and 3 from the end, so it moves
                    // to 3. Cursor 6 moves to 8, and a tie goes to the end.
                    setSelection(overlappedRange.snapToEdge(selStart));
                } else {
                    // A selection edge that falls inside the mention is pushed out to that
                    // mention's edge, so the selection covers the mention whole.
                    if (selEnd < overlappedRange.end)
                        setSelection(selStart, overlappedRange.end);
                    if (selStart > overlappedRange.start)
                        setSelection(overlappedRange.start, selEnd);
                }
            }
        }
    }

    public void initialize() {

        // Called by every constructor, so the pattern is compiled once per view.
        mentionRanges = new ArrayList<>(5);
        mentionPattern = Pattern.compile(MENTION_PATTERN);
        updateMentionRanges();
    }

    /**
     * Parse the mention ranges to ensure we can intervene when the user
     * tries to change the text.
     */
    public void updateMentionRanges() {
        // Any text change cancels a pending two-step delete.
        deletingMention = false;
        if (mentionRanges == null || mentionPattern == null)
            return;
        mentionRanges.clear();

        if (getText() != null && !TextUtils.isEmpty(getText().toString())) {
            // Parse the text to find the positions of the start and end of all mentions
            String text = getText().toString();
            Matcher mentionMatcher = mentionPattern.matcher(text);

            // Searching from the previous end keeps a repeated mention from resolving to its first
            // occurrence. In "@a @a " the second match is found at 3, not 0.
            int prevEnd = -1;
            while (mentionMatcher.find()) {
                String mention = mentionMatcher.group();
                int start;
                if (prevEnd != -1)
                    start = text.indexOf(mention, prevEnd);
                else
                    start = text.indexOf(mention);
                int end = start + mention.length();
                prevEnd = end;

                mentionRanges.add(new MentionRange(start, end));
            }
        }
    }

    private MentionRange findEnclosingRange(int selStart, int selEnd) {
        if (mentionRanges != null) {
            for (MentionRange range : mentionRanges) {
                if (range.contains(selStart, selEnd))
                    return range;
            }
        }
        return null;
    }

    private MentionRange findOverlappingRange(int selStart, int selEnd) {
        if (mentionRanges != null) {
            for (MentionRange range : mentionRanges) {
                if (range.overlaps(selStart, selEnd))
                    return range;
            }
        }
        return null;
    }

    /**
     * Utility class for tracking mention ranges.
     */
    private class MentionRange {
        int start;
        int end;

        MentionRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        boolean overlaps(int selStart, int selEnd) {
            // Only positions strictly inside count, so a cursor at either edge of a mention is not
            // moved.
            return selStart > start && selStart < end
                    || selEnd > start && selEnd < end;
        }

        boolean contains(int selStart, int selEnd) {
            // Inclusive at both ends, so a cursor right after a mention counts as inside it.
            return start <= selStart && end >= selEnd;
        }

        boolean matchesRange(int selStart, int selEnd) {
            // Accepts either direction because the backspace handler selects from end to start.
            return start == selStart && end == selEnd
                    || start == selEnd && end == selStart;
        }

        int snapToEdge(int cursor) {
            int startDist = cursor - start;
            int endDist = end - cursor;
            return (startDist - endDist) >= 0 ? end : start;
        }
    }

    /**
     * InputConnection wrapper that selects a whole mention before
     * letting a backspace delete it.
     */
    private class MentionInputConnection extends InputConnectionWrapper {

        private EditText editText;

        MentionInputConnection(InputConnection target,
                               boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int cursorStart = editText.getSelectionStart();
                int cursorEnd = editText.getSelectionEnd();
                MentionRange inside = findEnclosingRange(cursorStart, cursorEnd);

                // No mentions
                if (inside == null) {
                    deletingMention = false;
                    return super.sendKeyEvent(event);
                } else if (!deletingMention && cursorStart != inside.start) {
                    // Cursor is inside of a mention, but hasn't selected it
                    // Select the whole mention first before any chars are deleted
                    deletingMention = true;
                    // This branch is skipped when the cursor sits at the mention's start, so that
                    // backspace deletes the character before the mention as usual. Here the key is
                    // consumed and the mention is selected end to start, which onSelectionChanged
                    // recognizes through pendingDelete.
                    pendingDelete = inside;
                    setSelection(inside.end, inside.start);
                } else {
                    // Cursor is inside or at the end of a mention and the mention is selected
                    // Let the system delete the mention block
                    deletingMention = false;
                    return super.sendKeyEvent(event);
                }
                // Returning true reports the key as handled even though nothing was deleted yet.
                return true;
            } else {
                return super.sendKeyEvent(event);
            }
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Input methods may report backspace as a one-character delete rather than a key
            // event. Turning it into DEL down and up gives it the same two-step handling, while
            // larger deletes pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                // Route a single-character delete through the DEL key handling above
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }
}
