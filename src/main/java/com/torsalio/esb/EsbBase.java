/*
 * Declares the native entry points for contexts, services, handles, messages and sequences, which
 * all pass native objects as long pointers, and loads the native library when the class is first
 * initialised. The three static callbacks route native events back to Java. Each looks up the
 * Service registered under a pointer in Service.mapServices_ while holding that map's lock, then
 * forwards the event to it. When no Service is found, onReceiveMessage closes the message,
 * onRequested closes the handle if the request succeeded, and onAccept does nothing.
 */
package com.torsalio.esb;

public class EsbBase {
	static {
		// Runs once, when EsbBase is first used, so every native method below is bound before it
		// is called.
		System.loadLibrary("esb-ad");
	}

	public static native long errNo();
	public static native String errNoToString(int error_code);

	public static native long ctxNew();
	public static native int ctxDestroy(long ctxPointer);

	public static native long svcNew(long ctxPointer, String svcName, int isSyn);
	public static native int svcClose(long svcPointer);
	public static native String getSvcName(long svcPointer);
	public static native int addTemplateFile(long svcPointer, String tpPath);
	public static native int addAddress(long svcPointer, String addr);
	public static native int register(long svcPointer);
	public static native long request(long svcPointer);
	public static native long accept(long svcPointer);
	public static native int listen(long ctxPointer, String addr);
	public static native int setIPv6(long ctxPointer, int isIpv6);

	/**
	 * tpId picks the template the new message is built from; Service.createMessage passes its
	 * msgType here.
	 */
	public static native long msgNew(long svcPointer, int tpId);
	public static native int msgClose(long msgPointer);
	public static native int send(long hdlPointer, long msgPointer);
	public static native int receive(long hdlPointer, long msgPointer);
	public static native int close(long hdlPointer);
	public static native long getService(long hdlPointer);

	/**
	 * Field calls take a native message pointer plus a slot index; sequence entries are passed
	 * here through the same pointer type.
	 */
	public static native long getSequence(long msgPointer, int fieldSlotIndex);
	public static native int sequenceSize(long seqPointer);
	public static native long getMessageByIndex(long seqPointer, int index);
	public static native long addSequence(long msgPointer, int fieldSlotIndex, int reserve_size);
	public static native long addEntry(long seqPointer);

	public static native int isHasField(long msgPointer, int fieldSlotIndex);
	public static native int getTemplateId(long msgPointer);
	public static native int getInt32(long msgPointer, int fieldSlotIndex);
	public static native int getUInt32(long msgPointer, int fieldSlotIndex);
	public static native long getInt64(long msgPointer, int fieldSlotIndex);
	public static native long getUInt64(long msgPointer, int fieldSlotIndex);
	public static native double getDecimal(long msgPointer, int fieldSlotIndex);
	public static native String getAscii(long msgPointer, int fieldSlotIndex);
	public static native byte[] getUtf8(long msgPointer, int fieldSlotIndex);
	public static native byte[] getByteVector(long msgPointer, int fieldSlotIndex);

	public static native int addInt32(long msgPointer, int fieldSlotIndex, int value);
	public static native int addUInt32(long msgPointer, int fieldSlotIndex, int value);
	public static native int addInt64(long msgPointer, int fieldSlotIndex, long value);
	public static native int addUInt64(long msgPointer, int fieldSlotIndex, long value);
	public static native int addDecimal(long msgPointer, int fieldSlotIndex, double value);
	public static native int addAscii(long msgPointer, int fieldSlotIndex, String value);
	public static native int addUtf8(long msgPointer, int fieldSlotIndex, String value);
	public static native int addByteVector(long msgPointer, int fieldSlotIndex, byte[] value);

	/**
	 * The service is found from the handle, not from a service pointer. If the service was closed
	 * and removed from the map, the event is dropped and its message closed.
	 */
	public static void onReceiveMessage(long hdlPointer, int error, long msgPointer) {
		long svcPointer = getService(hdlPointer);
		Service service = null;
		// The lock is held only for the lookup, so the forwarded callback runs without it; Service
		// uses this same monitor when adding and removing entries.
		synchronized (Service.mapServices_) {
			service = Service.mapServices_.get(svcPointer);
		}
		if (null != service) {
			service.onReceiveMessage(hdlPointer, error, msgPointer);
		} else {
			// Wrapping the pointer in a Message here serves only to release the native message,
			// since no listener will receive it.
			new Message(msgPointer).close();
		}
	}

	public static void onRequested(long svcPointer, int error, long hdlPointer) {
		Service service = null;
		synchronized (Service.mapServices_) {
			service = Service.mapServices_.get(svcPointer);
		}

		if (null != service) {
			service.onRequested(svcPointer, error, hdlPointer);
		} else {
			// nobody is waiting for this handle any more
			if (0 == error) {
				// A failed request yields no usable handle, so only a successful one is closed.
				close(hdlPointer);
			}
		}
	}

	public static void onAccept(long svcPointer, int error, long hdlPointer) {
		Service service = null;
		synchronized (Service.mapServices_) {
			service = Service.mapServices_.get(svcPointer);
		}

		if (null != service) {
			// Accept events reach only a registered Service, and Service.onAccept has an empty
			// body.
			service.onAccept(svcPointer, error, hdlPointer);
		}
	}

}
