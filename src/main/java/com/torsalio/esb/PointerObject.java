package com.torsalio.esb;

/**
 * Base of the ESB wrappers: holds the native object's pointer; 0 means no object.
 */
public class PointerObject {
    private long pointer = 0;

    public PointerObject() {
    }

    public PointerObject(long pointer) {
        this.pointer = pointer;
    }

    public long getPointer() {
        return pointer;
    }

    public void setPointer(long pointer) {
        this.pointer = pointer;
    }

    public boolean isValid() {
        return pointer != 0;
    }
}
