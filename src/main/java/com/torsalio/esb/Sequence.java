/*
 * Wraps a native sequence of repeated entries. Entries are appended with addEntry or read by
 * index, and each is returned as a new FieldSet over the entry's native pointer.
 */
package com.torsalio.esb;

public class Sequence extends PointerObject {
    public Sequence(long p) {
        super(p);
    }

    public FieldSet addEntry() {
        if (!isValid()) {}
        long msgPointer = EsbBase.addEntry(getPointer());
        return new FieldSet(msgPointer);
    }

    public int size() {
        if (!isValid()) {}
        return EsbBase.sequenceSize(getPointer());
    }

    public FieldSet getMessageByIndex(int index) {
        if (!isValid()) {}
        long msgPointer = EsbBase.getMessageByIndex(getPointer(), index);
        return new FieldSet(msgPointer);
    }
}
