/*
 * Runs requests and replies over one channel per service type: sendRequest opens a session with
 * asyncRequest on first use and queues requests until its handle arrives, then sends on the handle
 * directly. The service callbacks onRequested and onReceiveMessage only post to a Handler, so
 * handles, replies and errors are applied on the looper thread that built the manager. Replies go
 * to the receiver registered for the service and template id, else to the default receiver. A
 * failure drops the session and goes to that service's error listener or the default one.
 */
package com.torsalio.message;

import android.os.Handler;
import android.os.Message;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.esb.EsbBase;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Service;
import com.torsalio.utils.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 服务通道管理器。
 *
 */
public class ServiceChannelManager implements EsbServiceManager.ServiceListener {
    private static final String TAG = ServiceChannelManager.class.getSimpleName();

    public enum RequestState {
        /**
         * REQUESTING: asyncRequest sent, no handle yet, requests queue up; REQUESTED: handle held,
         * requests go straight out; CLOSED: set on a session as it is closed and dropped.
         */
        REQUESTING, REQUESTED, CLOSED
    }

    /**
     * 服务类型与模板ID组成的键
     */
    private class TemplateKey {
        public ServiceType serviceType;
        public Integer templateId;

        public TemplateKey(ServiceType serviceType, int templateId) {
            this.serviceType = serviceType;
            this.templateId = templateId;
        }

        /**
         * Value equality on both fields, so the key built in dispatchMessage finds a receiver
         * registered under the same pair.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (!getClass().equals(obj.getClass())) {
                return false;
            }

            TemplateKey key = (TemplateKey) obj;

            if (!serviceType.equals(key.serviceType)) {
                return false;
            }

            if (!templateId.equals(key.templateId)) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            // Sum of both hashes, consistent with equals because equal pairs give equal sums.
            return serviceType.hashCode() + templateId.hashCode();
        }
    }

    /**
     * 消息接收者
     *
     */
    public interface MessageReceiver {
        void onReceive(com.torsalio.esb.Message message);
    }

    /**
     * 请求错误监听器
     *
     */
    public interface RequestErrorListener {
        void onRequestError(ServiceType serviceType);
    }

    /**
     * 等待发送的请求
     *
     */
    public static class PendingRequest {
        /**
         * Filled by callers: serviceType picks the session, message is sent once that session has
         * a handle.
         */
        public ServiceType serviceType;
        public com.torsalio.esb.Message message;
    }

    private class ServiceSession {
        /**
         * Null until onHandleReady stores the handle; pendingRequests holds what was sent while
         * REQUESTING.
         */
        public Handle handle;
        public RequestState state;
        public Queue<PendingRequest> pendingRequests = new LinkedList<PendingRequest>();
    }

    private HashMap<ServiceType, ServiceSession> serviceSessions = null; // 会话
    private HashMap<TemplateKey, MessageReceiver> templateReceivers = null; // 消息接收者
    private HashMap<ServiceType, RequestErrorListener> errorListeners = null; // 请求错误监听
    private MessageReceiver defaultReceiver = null; // 默认消息接收者
    private RequestErrorListener defaultErrorListener = null; // 默认请求错误监听器
    private EsbServiceManager serviceManager = null; // 服务管理器

    private Handler handler = null;

    public ServiceChannelManager(EsbServiceManager serviceManager) {
        this.serviceManager = serviceManager;
        serviceSessions = new HashMap<ServiceType, ServiceChannelManager.ServiceSession>();
        templateReceivers = new HashMap<TemplateKey, ServiceChannelManager.MessageReceiver>();
        errorListeners = new HashMap<ServiceType, ServiceChannelManager.RequestErrorListener>();

        // Created with no Looper argument, so it binds to the Looper of the thread running this
        // constructor, which must have one; every posted result is handled there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_RECEIVE: {
                    // arg1 carries the enum ordinal packed by postMessage, postError or
                    // postHandle, turned back into a ServiceType through values().
                    ServiceType serviceType = ServiceType.values()[msg.arg1];
                    com.torsalio.esb.Message message = (com.torsalio.esb.Message) msg.obj;
                    ServiceChannelManager.this.dispatchMessage(serviceType, message);
                    break;
                }

                case MSG_ERROR: {
                    ServiceType serviceType = ServiceType.values()[msg.arg1];
                    onRequestFailed(serviceType);
                    break;
                }

                case MSG_HANDLE: {
                    ServiceType serviceType = ServiceType.values()[msg.arg1];
                    Handle handle = (Handle) msg.obj;
                    onHandleReady(serviceType, handle);
                    break;
                }
                }
                super.handleMessage(msg);
            }
        };
    }

    private final int MSG_RECEIVE = 1;
    private final int MSG_ERROR = 2;
    private final int MSG_HANDLE = 3;

    // 注册消息接收者
    public void registerTemplateReceiver(ServiceType serviceType, int templateId, MessageReceiver receiver) {
        // Only one receiver per service and template pair; registering the same pair again
        // replaces the earlier one.
        TemplateKey key = new TemplateKey(serviceType, templateId);
        templateReceivers.put(key, receiver);
    }

    // 注册异常监听器
    public void registerErrorListener(ServiceType serviceType, RequestErrorListener listener) {
        // One listener per service type; registering again replaces it.
        errorListeners.put(serviceType, listener);
    }

    // 设置默认消息接收者
    public void setDefaultReceiver(MessageReceiver receiver) {
        defaultReceiver = receiver;
    }

    public void setDefaultErrorListener(RequestErrorListener listener) {
        defaultErrorListener = listener;
    }

    /**
     * 创建指定类型的消息
     */
    public com.torsalio.esb.Message createMessage(ServiceType serviceType, int messageType) {
        // With no manager given, one is created here and stored in the App; an unknown service
        // yields null. sendRequest reads serviceManager without this fallback.
        if (serviceManager == null) {
            serviceManager = new EsbServiceManager(App.getApp());
            App.getApp().setManagerService(serviceManager);
        }
        Service service = serviceManager.getService(serviceType);
        if (service != null) {
            return service.createMessage(messageType);
        }
        return null;
    }

    /**
     * 发送请求消息
     */
    public void sendRequest(PendingRequest request) {
        // By session: none, so start asyncRequest, store a REQUESTING session and queue the
        // request; REQUESTING, so queue it; otherwise send it on the held handle. Example: three
        // requests before the handle arrives make one asyncRequest and a queue of three that
        // onHandleReady sends in order.
        Service service = serviceManager.getService(request.serviceType);
        ServiceSession serviceSession = serviceSessions.get(request.serviceType);
        if (serviceSession == null) {
            service.asyncRequest(this);

            ServiceSession session = new ServiceSession();
            session.state = RequestState.REQUESTING;
            session.pendingRequests.offer(request);
            serviceSessions.put(request.serviceType, session);
        } else if (serviceSession.state == RequestState.REQUESTING) {
            serviceSession.pendingRequests.offer(request);
        } else {
            serviceSession.handle.send(request.message);
        }
    }

    // 关闭指定的服务
    public void closeService(ServiceType serviceType) {
        ServiceSession serviceSession = serviceSessions.get(serviceType);
        if (serviceSession != null) {
            // Only a REQUESTED session holds a handle to close. A REQUESTING one is just removed,
            // its queued requests are never sent, and a handle arriving later finds no session and
            // is closed in onHandleReady.
            if (serviceSession.state == RequestState.REQUESTED && serviceSession.handle != null) {
                serviceSession.handle.close();
                serviceSession.handle = null;
                serviceSession.state = RequestState.CLOSED;
            }
            serviceSessions.remove(serviceType);
        }
    }

    // 关闭所有的服务
    public void closeAllServices() {
        // Closes each held handle and marks each session CLOSED before emptying the map; handles
        // still on their way are closed on arrival by onHandleReady.
        for (Map.Entry<ServiceType, ServiceSession> serviceSessionEntry : serviceSessions.entrySet()) {
            ServiceSession session = serviceSessionEntry.getValue();
            if (session.handle != null) {
                session.handle.close();
            }
            session.handle = null;
            session.state = RequestState.CLOSED;
        }
        serviceSessions.clear();
    }

    private void postMessage(ServiceType serviceType, com.torsalio.esb.Message message) {
        // Each post packs the service ordinal into arg1 and the payload into obj for
        // handleMessage.
        Message.obtain(handler, MSG_RECEIVE, serviceType.ordinal(), 0, message).sendToTarget();
    }

    private void postHandle(ServiceType serviceType, Handle handle) {
        Message.obtain(handler, MSG_HANDLE, serviceType.ordinal(), 0, handle).sendToTarget();
    }

    private void postError(ServiceType serviceType) {
        Message.obtain(handler, MSG_ERROR, serviceType.ordinal(), 0, null).sendToTarget();
    }

    private void dispatchMessage(ServiceType serviceType, com.torsalio.esb.Message message) {
        // Lookup by service and the message's template id; an unmatched message goes to
        // defaultReceiver, or is dropped if none is set.
        TemplateKey key = new TemplateKey(serviceType, message.getTemplateId());
        MessageReceiver receiver = templateReceivers.get(key);
        if (receiver != null) {
            receiver.onReceive(message);
        } else if (defaultReceiver != null) {
            defaultReceiver.onReceive(message);
        }
    }

    /**
     * A missing session means it was closed or failed meanwhile, and a session that holds a handle
     * already got the one an earlier request (closed before its handle came) asked for, so the late
     * handle is closed instead of kept. Queued requests are sent in FIFO order. The loop bound is
     * read once before polling starts.
     */
    private void onHandleReady(ServiceType serviceType, Handle handle) {
        ServiceSession session = serviceSessions.get(serviceType);
        if (session == null || session.handle != null) {
            handle.close();
        } else {
            session.handle = handle;
            session.state = RequestState.REQUESTED;

            // 发送等待消息
            for (int i = 0, m = session.pendingRequests.size(); i < m; ++i) {
                PendingRequest request = session.pendingRequests.poll();
                handle.send(request.message);
            }

            session.pendingRequests.clear();
        }
    }

    // 请求异常事件
    private void onRequestFailed(ServiceType serviceType) {
        // With the session gone, the next sendRequest starts a new asyncRequest; requests queued
        // on the old session are discarded.
        serviceSessions.remove(serviceType);

        // 调用异常监听器
        RequestErrorListener listener = errorListeners.get(serviceType);
        if (listener != null) {
            listener.onRequestError(serviceType);
        } else if (defaultErrorListener != null) {
            defaultErrorListener.onRequestError(serviceType);
        }
    }

    @Override
    public void onAccept(Service service, int errNo, Handle handle) {

    }

    /**
     * 服务接口请求的回调方法
     */
    @Override
    public void onRequested(Service service, int errNo, Handle handle) {
        // errNo 0 means success; both outcomes are only posted, keyed by the service's tag id, so
        // sessions are changed on the handler's thread.
        if (errNo != 0) {
            LogUtil.log(TAG, "Request " + service.getName() + " failed, error:" + EsbBase.errNoToString(errNo) + "(" + errNo + ")");
            postError(service.getTagServiceId()); // 发送错误信息
        } else {
            postHandle(service.getTagServiceId(), handle); // 发送句柄
        }
    }

    /**
     * 服务接口接收数据时的回调方法
     */
    @Override
    public void onReceiveMessage(Handle handle, int errNo, com.torsalio.esb.Message message) {
        // A non-zero errNo drops the channel: the session removal is posted before the error
        // message, so by the time the error listener runs the session is gone and the next
        // sendRequest reconnects, while the handle is closed here at once.
        if (errNo != 0) {
            final ServiceType serviceType = handle.getService().getTagServiceId();
            handler.post(new Runnable() {
                public void run() {
                    serviceSessions.remove(serviceType);
                }
            });
            LogUtil.log(TAG, "Service " + handle.getSvcName() + " disconnected, error:" + EsbBase.errNoToString(errNo) + "(" + errNo + ")");
            postError(handle.getService().getTagServiceId());// 发送错误信息
            handle.close();
        } else {
            // Successful replies reach dispatchMessage on the handler's thread.
            postMessage(handle.getService().getTagServiceId(), message); // 发送消息
        }
    };
}
