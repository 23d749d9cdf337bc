/*
 * A FieldSet that owns its native message and releases it at most once, either through close or
 * when finalized; the closed flag stops a second msgClose.
 */
package com.torsalio.esb;

public class Message extends FieldSet {

    private boolean closed;

    public Message(long ptr) {
        super(ptr);
    }

    @Override
    protected void finalize() {
        if (isValid()) {
            close();
        }
        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }

    public int getTemplateId() {
        if (!isValid()) {
        }
        return EsbBase.getTemplateId(getPointer());
    }

    public void close() {
        if (isValid() && !closed) {
            closed = true;
            EsbBase.msgClose(getPointer());
        }
    }
}
