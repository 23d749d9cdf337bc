/*
 * Wraps a native connection handle and registers it in a static map keyed by pointer, so
 * Service.onReceiveMessage can find it and pass incoming messages to the listener stored here.
 * Handles made by accept carry no listener, while handles made for a completed request carry the
 * requester's listener.
 */
package com.torsalio.esb;

import java.util.HashMap;

public class Handle extends PointerObject {
	private static final String TAG = Handle.class.getSimpleName();

	public static HashMap<Long, Handle> mapHandles_ = new HashMap();

	private Service.EsbListener esbListener_ = null;
	private Service service_ = null;

	public Handle(long ptr, Service service) {
		super(ptr);
		synchronized (mapHandles_) {
			mapHandles_.put(ptr, this);
		}
		service_ = service;
	}

	public Handle(long ptr, Service service, Service.EsbListener listener) {
		super(ptr);
		synchronized (mapHandles_) {
			mapHandles_.put(ptr, this);
		}

		esbListener_ = listener;
		service_ = service;
	}

	/**
	 * Returns false when the message was not sent.
	 */
	public boolean send(Message msg) {
		int msgType = msg.getTemplateId();

		if (!isValid()) {
		}
		if (!msg.isValid()) {
		}
		int result = 0;
		try {
			// An exception from the native call is printed and turned into false, and a nonzero
			// return code also yields false.
			result = EsbBase.send(getPointer(), msg.getPointer());
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

		return 0 == result;
	}

	public void receive() {
		if (!isValid()) {
		}
	}

	public void close() {
		if (!isValid()) {
		}
		// The handle is removed from the map before the native close, so a late receive callback
		// finds no Handle and closes its message instead.
		synchronized (mapHandles_) {
			mapHandles_.remove(getPointer());
		}

		EsbBase.close(getPointer());
		setPointer(0);
	}

	public String getSvcName() {
		return null == service_ ? null : service_.getName();
	}

	public Service getService() {
		return service_;
	}
	public Service.EsbListener getEsbListener(){
		return esbListener_;
	}
}
