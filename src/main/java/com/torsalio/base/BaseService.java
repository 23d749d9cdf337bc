/*
 * Sets up a started-only Android service that, on creation, initializes the app, builds a
 * ServiceChannelManager from the app's EsbServiceManager, and installs fallback callbacks that
 * only log. On destroy it closes all of the client's services before the platform teardown.
 * Subclasses reach the client through getClient or the protected and public helpers, and each
 * helper does nothing while the client is null.
 */
package com.torsalio.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.utils.LogUtil;

public class BaseService extends Service {
	private static final String TAG = BaseService.class.getSimpleName();
	
    /**
     * Null until onCreate builds it, so any helper called before onCreate has no effect.
     */
    private ServiceChannelManager client = null;
    
    public ServiceChannelManager getClient() {
    	return client;
    }
    
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null makes the service unbindable, so it can only run when started.
		return null;
	}
	
	@Override
	public void onCreate() {
		LogUtil.d(TAG, "onCreate," + BaseService.this.getClass().getSimpleName());
		// Runs first because the manager read on the next lines comes from the same App instance.
		App.getApp().init();
		
		//创建客户端
    	EsbServiceManager esbManager = App.getApp().getManagerService();
		client = new ServiceChannelManager(esbManager);
		
		// Must come after the client is built, because initListeners skips all registration while
		// the client is null.
		initListeners();
		
		super.onCreate();
	}
	
	public void initListeners() {
    	if (client != null) {
    		//统一回调
    		client.setDefaultErrorListener(new RequestErrorListener() {
    			@Override
    			public void onRequestError(ServiceType serviceType) {
                    LogUtil.d(TAG, "请求服务超时");
    			}
    		});

    		client.setDefaultReceiver(new MessageReceiver() {
    			@Override
    			public void onReceive(Message message) {
    				LogUtil.d(TAG, "收到未处理的消息，消息ID：" + message.getTemplateId());
    			}

    		});
    	}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d(TAG, "onStartCommand," + BaseService.this.getClass().getSimpleName());
    	return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
	public void onDestroy() {
    	LogUtil.d(TAG, "onDestroy");
    	if (client != null) {
    		//客户端退出前，注消服务器连接通道和事件订阅
    		client.closeAllServices();
    	}
    	super.onDestroy();
	}

    protected void sendRequest(ServiceType serviceType, int TemplateId, MessageReceiver receiver) {
        if (client != null) {
            // Registers the receiver for this template id on the given service type.
            client.registerTemplateReceiver(serviceType, TemplateId, receiver);
        }
    }

    protected void sendRequestWithErrorCallback(ServiceType serviceType, RequestErrorListener errorListener) {
        if (client != null) {
            client.registerErrorListener(serviceType, errorListener);
        }
    }
    
    //同步创建消息
    public Message sendRequestSync (ServiceType servicesType, final int templateId) {
    	Message message = null;
    	if (client != null) {
    		// Gives null when there is no client, otherwise the message the client builds for this
    		// service type and template.
    		message = client.createMessage(servicesType, templateId);
    	}
    	return message;
    }

    //异步发送请求
    public void setServiceListener(PendingRequest service) {
        if (client != null) {
            client.sendRequest(service);
        }
    }
}
