/*
 * Wraps a native service and registers itself in a static map keyed by pointer, so EsbBase
 * callbacks can route events back to it. Asynchronous requests are matched to callbacks by order.
 * asyncRequest queues the listener before asking the native side, and each request callback takes
 * the oldest queued listener and, on success, wraps the new handle with it. Incoming messages are
 * then delivered through that handle's listener, and any message whose handle or listener is
 * missing is closed.
 */
package com.torsalio.esb;

import com.torsalio.app.EsbServiceManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class Service extends PointerObject {
	private static final String TAG = Service.class.getSimpleName();

	public static HashMap<Long, Service> mapServices_ = new HashMap();

	private EsbServiceManager.ServiceType tagServiceId;
	private String svcName_ = null;
	private int isSyn_ = 0;

	// listeners waiting for their request callback, in request order
	public Queue<EsbListener> queRequests_ = new LinkedList<>();

	public Service(long ptr, final String svcName, final EsbServiceManager.ServiceType tagServiceId, int is_syn) {
		super(ptr);
		svcName_ = svcName;
		this.tagServiceId=tagServiceId;
		isSyn_ = is_syn;

		synchronized (mapServices_) {
			mapServices_.put(ptr, this);
		}
	}

	public EsbServiceManager.ServiceType getTagServiceId(){
		return tagServiceId;
	}

	public void addTemplate(final String tpPath) {
		if (!isValid()) {
		}
		int rtn =EsbBase.addTemplateFile(getPointer(), tpPath);
	}

	public void addAddress(final String ipAddr) {
		if (!isValid()) {
		}
		EsbBase.addAddress(getPointer(), ipAddr);
	}

	public Message createMessage(int msgType) {
		if (!isValid()) {
		}
		long msgPointer = EsbBase.msgNew(getPointer(), msgType);

		return new Message(msgPointer);
	}

	public void register() {
		if (!isValid()) {
		}
		EsbBase.register(getPointer());
	}

	public void asyncRequest(EsbListener esbListener) {
		if (!isValid()) {
		}
		if (0 != isSyn_) {
		}

		// The listener is queued before request is called, so it is already there if the callback
		// arrives at once; the FIFO queue relies on callbacks coming back in request order.
		synchronized (queRequests_) {
			if (!queRequests_.offer(esbListener)) {
			}
		}

		EsbBase.request(getPointer());
	}

	public Handle accept() {
		if (!isValid()) {
		}
		return new Handle(EsbBase.accept(getPointer()), this);
	}

	public void close() {
		if (!isValid()) {
		}
		synchronized (mapServices_) {
			// The service is removed from the map before the native close, so any callback that
			// arrives afterwards is treated as having no service.
			mapServices_.remove(getPointer());
		}
		EsbBase.svcClose(getPointer());
	}

	public String getName() {
		return svcName_;
	}

	public int getIsSyn() {
		return isSyn_;
	}

	public void onAccept(long svcPointer, int error, long hdlPointer) {
	}

	public void onRequested(long svcPointer, int error, long hdlPointer) {
		EsbListener esbListener = null;
		synchronized (queRequests_) {
			esbListener = queRequests_.poll();
		}
		assert (null != esbListener);

		if (null != esbListener) {
			// On error no Handle is created, so the listener gets null and nothing is added to
			// Handle.mapHandles_.
			esbListener.onRequested(this, error, (0 == error) ?
					new Handle(hdlPointer, this, esbListener) : null);
		}
	}

	public void onReceiveMessage(long hdlPointer, int error, long msgPointer) {
		Handle hdl = null;
		// This uses the same lock as Handle's constructor and close, so the lookup never sees the
		// map while it is being changed.
		synchronized (Handle.mapHandles_) {
			hdl = Handle.mapHandles_.get(hdlPointer);
		}

		if (null != hdl) {
			EsbListener listener = hdl.getEsbListener();
			if (null != listener) {
				listener.onReceiveMessage(hdl, error, new Message(msgPointer));
				return;
			}
		}
		new Message(msgPointer).close();
	}

	public interface EsbListener {
		void onAccept(Service svc, int error, Handle hdl);

		void onRequested(Service svc, int error, Handle hdl);

		void onReceiveMessage(Handle hdl, int error, Message msg);
	}

}
