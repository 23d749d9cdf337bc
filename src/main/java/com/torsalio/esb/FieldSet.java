/*
 * Gives typed access to the fields of a native message or sequence entry. Each method passes the
 * held pointer and a field slot index to the matching EsbBase call. Writers discard the native
 * return code, and readers return the native value unchanged. Sequence slots come back as new
 * Sequence wrappers whose entries are further FieldSets, so nested data is walked by moving
 * between these two types.
 */
package com.torsalio.esb;

import com.torsalio.utils.AppCommonUtils;

public class FieldSet extends PointerObject {
    public FieldSet(long ptr) {
        super(ptr);
    }

    public boolean isHasField(int fieldSlotIndex) {
        if (!isValid()) {}
        // The native side reports presence as an int, where any nonzero value means the slot is
        // set.
        return 0 != EsbBase.isHasField(getPointer(), fieldSlotIndex);
    }

    public void addInt32(int fieldSlotIndex, int value) {
        if (!isValid()) {}
        EsbBase.addInt32(getPointer(), fieldSlotIndex, value);
    }

    public void addUInt32(int fieldSlotIndex, int value) {
        if (!isValid()) {}
        EsbBase.addUInt32(getPointer(), fieldSlotIndex, value);
    }

    public void addInt64(int fieldSlotIndex, long value) {
        if (!isValid()) {}
        EsbBase.addInt64(getPointer(), fieldSlotIndex, value);
    }

    public void addUInt64(int fieldSlotIndex, long value) {
        if (!isValid()) {}
        EsbBase.addUInt64(getPointer(), fieldSlotIndex, value);
    }

    public void addDecimal(int fieldSlotIndex, double value) {
        if (!isValid()) {}
        EsbBase.addDecimal(getPointer(), fieldSlotIndex, value);
    }

    public void addAscii(int fieldSlotIndex, String value) {
        if (!isValid()) {}
        EsbBase.addAscii(getPointer(), fieldSlotIndex, value);
    }

    public void addUtf8(int fieldSlotIndex, String value) {
        if (!isValid()) {}
        // Null or empty strings, as judged by AppCommonUtils.isEmptyString, are skipped, so this
        // call leaves the slot unset instead of storing an empty value.
        if (!AppCommonUtils.isEmptyString(value)) {
            EsbBase.addUtf8(getPointer(), fieldSlotIndex, value);
        }
    }

    public void addByteVector(int fieldSlotIndex, byte[] value) {
        if (!isValid()) {}
        EsbBase.addByteVector(getPointer(), fieldSlotIndex, value);
    }

    public Sequence addSequence(int fieldSlotIndex, int reserve_size) {
        if (!isValid()) {}
        // reserve_size is passed to the native side along with the new sequence, and entries are
        // then appended through Sequence.addEntry.
        long seqPointer = EsbBase.addSequence(getPointer(), fieldSlotIndex, reserve_size);
        return new Sequence(seqPointer);
    }

    public int getInt32(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getInt32(getPointer(), fieldSlotIndex);
    }

    public int getUInt32(int fieldSlotIndex) {
        if (!isValid()) {}
        // The result is held in a signed Java int, so an unsigned value whose top bit is set, such
        // as 4294967295, reads here as a negative number (-1).
        return EsbBase.getUInt32(getPointer(), fieldSlotIndex);
    }

    public long getInt64(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getInt64(getPointer(), fieldSlotIndex);
    }

    public long getUInt64(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getUInt64(getPointer(), fieldSlotIndex);
    }

    public double getDecimal(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getDecimal(getPointer(), fieldSlotIndex);
    }

    public String getAscii(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getAscii(getPointer(), fieldSlotIndex);
    }

    public byte[] getUtf8(int fieldSlotIndex) {
        if (!isValid()) {}
        // UTF-8 text comes back as raw bytes and the caller must decode it, whereas addUtf8 takes
        // a String.
        return EsbBase.getUtf8(getPointer(), fieldSlotIndex);
    }

    public byte[] getByteVector(int fieldSlotIndex) {
        if (!isValid()) {}
        return EsbBase.getByteVector(getPointer(), fieldSlotIndex);
    }

    public Sequence getSequence(int fieldSlotIndex) {
        if (!isValid()) {}
        long seqPointer = EsbBase.getSequence(getPointer(), fieldSlotIndex);
        // A new Sequence wrapper is built on every call over whatever pointer the native side
        // returns.
        return new Sequence(seqPointer);
    }
}
