/*
 * Custom View base that gives each instance its own ServiceChannelManager, built from the App's
 * manager service, and forwards receiver, error-listener, message and request calls to it. The
 * constructor needs an Activity context whose Application is an App, otherwise a cast throws
 * ClassCastException. Nothing in the class calls destroy, so whoever owns the view calls it to
 * close the channel's services.
 */
package com.torsalio.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;

public class BaseView extends View {

	private App app = null;
	private ServiceChannelManager serviceRequester = null;
	/**
	 * Static and shared by all instances; each constructor sets it to the application context.
	 */
	private static Context appContext;

	public BaseView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		// Casting context to Activity means a view inflated with a plain application or wrapped
		// context throws ClassCastException here.
		this.app = (App) ((Activity) context).getApplication();
		this.serviceRequester = new ServiceChannelManager(app.getManagerService());

	}


	/**
	 * 回收已经注册的各种服务
	 */
	public void destroy() {
		if (this.serviceRequester != null) {
			this.serviceRequester.closeAllServices();
		}
	}

	protected void addErrorProcessor(EsbServiceManager.ServiceType serviceType, ServiceChannelManager.RequestErrorListener listener) {
		this.serviceRequester.registerErrorListener(serviceType, listener);
	}

	protected void addReceiver(EsbServiceManager.ServiceType serviceType, int templateId, ServiceChannelManager.MessageReceiver receiver) {
		this.serviceRequester.registerTemplateReceiver(serviceType, templateId, receiver);
	}


	/**
	 * Only returns what serviceRequester.createMessage builds for this service and template id.
	 */
	protected Message requestSync(EsbServiceManager.ServiceType serviceType, int templateId) {
		return this.serviceRequester.createMessage(serviceType, templateId);
	}


	protected void addGlobalListener(ServiceChannelManager.PendingRequest pendingRequest) {
		this.serviceRequester.sendRequest(pendingRequest);

	}

	/**
	 * 返回全局的APP
	 */
	protected App getApp() {
		return app;
	}

}
