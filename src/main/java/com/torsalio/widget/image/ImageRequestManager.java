/*
 * Wraps one ServiceChannelManager used to send service messages from outside an Activity. init
 * must run before any other method, because each of them uses messageClient. That field stays null
 * if the app's manager service was null when init ran. Receivers and error listeners are
 * registered per service and template, and sendWithResponseHandler creates, preprocesses,
 * registers and sends in one call. release closes every service on the channel.
 */
package com.torsalio.widget.image;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.utils.LogUtil;

/**
 * 管理非Activity创建的发包，回包
 */

public class ImageRequestManager {

	public static final String TAG = ImageRequestManager.class.getSimpleName();

	/**
	 * Null until init succeeds. Each later init that finds a manager service replaces it with a
	 * new channel.
	 */
	private ServiceChannelManager messageClient;

	private static class InstanceHolder {
		public static ImageRequestManager instance = new ImageRequestManager();
	}

	private ImageRequestManager() {}

	public static ImageRequestManager getInstance() {
		return InstanceHolder.instance;
	}

	private void setupMessageClient() {
		App app = App.getApp();
		EsbServiceManager serviceManager = app.getManagerService();
		// Without a manager service nothing is created, and messageClient keeps its previous
		// value.
		if (serviceManager != null) {
			messageClient = new ServiceChannelManager(serviceManager);
			messageClient.setDefaultErrorListener(new ServiceChannelManager.RequestErrorListener() {
				@Override
				public void onRequestError(EsbServiceManager.ServiceType service) {
					LogUtil.log(TAG,"发送请求超时，请检查网络！service:" + service);
				}
			});
			messageClient.setDefaultReceiver(new ServiceChannelManager.MessageReceiver() {
				@Override
				public void onReceive(Message message) {
					LogUtil.log(TAG,"收到未处理的消息，消息ID：" + message.getTemplateId());
				}
			});
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		setupMessageClient();
	}

	/**
	 * 释放请求
	 */
	public void release() {
		// Throws NullPointerException if init never created a channel.
		messageClient.closeAllServices();
	}

	/**
	 * 简单的接发包
	 */
	public void sendRequest(EsbServiceManager.ServiceType service, int templateId, ServiceChannelManager.MessageReceiver receiver) {
		// This only registers the receiver for templateId replies on the service. No message is
		// sent.
		messageClient.registerTemplateReceiver(service, templateId, receiver);
	}

	/**
	 * 发送带监听的请求
	 */
	public void sendRequestWithListeners(EsbServiceManager.ServiceType service, int templateId,
	                                     ServiceChannelManager.MessageReceiver receiver, ServiceChannelManager.RequestErrorListener errorListener) {
		// The error listener is registered per service, so it receives errors for that service and
		// not only for this template.
		messageClient.registerErrorListener(service, errorListener);
		messageClient.registerTemplateReceiver(service, templateId, receiver);
	}

	/**
	 * 同步创建Message
	 */
	public Message sendSync(EsbServiceManager.ServiceType service, int templateId) {
		// This builds the message through the channel but does not send it.
		return messageClient.createMessage(service, templateId);
	}

	/**
	 * 通用版.
	 */
	public void sendWithResponseHandler(EsbServiceManager.ServiceType service, int templateId, ResponseHandler handler) {
		ServiceChannelManager.PendingRequest pendingRequest = new ServiceChannelManager.PendingRequest();
		pendingRequest.serviceType = service;
		pendingRequest.message = sendSync(service, templateId);
		// The message that is sent is whatever preprocess returns. ResponseHandler's own
		// preprocess returns null, so a subclass must override it to return the message.
		pendingRequest.message = handler.preprocess(pendingRequest.message);

		messageClient.registerErrorListener(service, handler);
		// The receiver and error listener are registered before send, so a reply cannot arrive
		// with no handler in place.
		messageClient.registerTemplateReceiver(service, templateId, handler);
		send(pendingRequest);
	}

	/**
	 * 发包
	 */
	public void send(ServiceChannelManager.PendingRequest req) {
		messageClient.sendRequest(req);
	}

	/**
	 * callback handler
	 */
	public abstract class ResponseHandler<T> implements ServiceChannelManager.MessageReceiver, ServiceChannelManager.RequestErrorListener, ResponseConverter<T> {

		/**
		 * ResponseHandler is an inner class, so it can only be created through an
		 * ImageRequestManager instance. By default its receive and error methods do nothing.
		 */
		@Override
		public void onReceive(Message message) {
		}

		// 请求返回异常处理
		@Override
		public void onRequestError(EsbServiceManager.ServiceType serviceType) {
		}

		@Override
		public T convert(Message message) {
			// By default no value is produced. Subclasses decide how a reply maps to T.
			return null;
		}

		@Override
		public Message preprocess(Message message) {
			return null;
		}
	}

	/**
	 * 不同业务 不同处理函数
	 */
	public interface ResponseConverter<T> {

		// 发包前 处理数据
		Message preprocess(Message message);

		// 收包后 转化数据
		T convert(Message message);
	}
}
