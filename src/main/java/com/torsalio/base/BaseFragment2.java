/*
 * Base fragment that gives each subclass its own ServiceChannelManager and forwards receiver,
 * error-listener, message and request calls to it. The channel is built in onCreate from the App's
 * manager service, and its defaults log any service error or unhandled message while the fragment
 * is still attached to an activity. onStop closes all of the channel's services, and every
 * forwarding method needs onCreate to have run first, since serviceRequester is null until then.
 * Two optional RelativeLayouts from the content view, a no-data panel and a loading panel, are
 * looked up once, cached, and shown or hidden on demand.
 */
package com.torsalio.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

public class BaseFragment2 extends Fragment {

    // 设置TAG为当前继承Fragment类名，可用于调试使用
    private final String tag = getClass().getSimpleName();

    private App app = null;
    private ServiceChannelManager serviceRequester = null;

    protected BaseActivity activity = null;

    /**
     * Handler bound to the thread that creates the fragment; handleMessage only calls super, so
     * messages sent to it have no effect unless a subclass replaces the handler.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private RelativeLayout noDataLayout = null;
    private RelativeLayout loadingLayout = null;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The host activity's Application must be an App, or this cast throws ClassCastException.
        app = (App) getActivity().getApplication();
        serviceRequester = new ServiceChannelManager(app.getManagerService());
        serviceRequester.setDefaultErrorListener(new ServiceChannelManager.RequestErrorListener() {
            @Override
            public void onRequestError(EsbServiceManager.ServiceType service) {
                // getActivity() returns null once the fragment is detached, so errors reported
                // after that are dropped without a log line.
                if (BaseFragment2.this.getActivity() != null) {
                    LogUtil.log(tag, "发送请求超时，请检查网络！service:" + service);
                }
            }
        });
        serviceRequester.setDefaultReceiver(new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(com.torsalio.esb.Message message) {
                if (BaseFragment2.this.getActivity() != null) {
                    LogUtil.log(tag, "收到未处理的消息，消息ID：" + message.getTemplateId());
                }
            }
        });
    }

    /**
     * Must be called after onCreate; before it serviceRequester is null and this throws
     * NullPointerException.
     */
    public void addReceiver(EsbServiceManager.ServiceType serviceType, int messageId, ServiceChannelManager.MessageReceiver receiver) {
        this.serviceRequester.registerTemplateReceiver(serviceType, messageId, receiver);
    }

    /**
     * 针对指定的服务，添加异常后的处理代码，如果不添加代码，将使用缺省的处理（打印日志）
     */
    protected void addErrorProcessor(EsbServiceManager.ServiceType serviceType, ServiceChannelManager.RequestErrorListener listener) {
        LogUtil.log(tag, "addRequestErrorProcessor");
        this.serviceRequester.registerErrorListener(serviceType, listener);
    }

    /**
     * Only returns what serviceRequester.createMessage builds for this service and template id.
     */
    public com.torsalio.esb.Message requestSync(EsbServiceManager.ServiceType serviceType, int templateId) {
        return this.serviceRequester.createMessage(serviceType, templateId);
    }

    /**
     * Hands pendingRequest straight to serviceRequester.sendRequest; this class keeps no listener
     * of its own.
     */
    public void addGlobalListener(ServiceChannelManager.PendingRequest pendingRequest) {
        this.serviceRequester.sendRequest(pendingRequest);

    }

    /**
     * 确认已经获得Layout中的RelativeLayout
     */
    protected boolean ensureNoDataLayout(View v) {
        // The lookup runs only while nothing is cached, so after a hit the v argument is ignored;
        // if v has no not_data_layout the method returns false and every later call searches
        // again.
        if (this.noDataLayout == null) {
            // 获取no data layout，以后复用
            this.noDataLayout = (RelativeLayout) v.findViewById(R.id.not_data_layout);
        }
        return (this.noDataLayout != null);
    }

    /**
     * Does nothing when the view has no not_data_layout.
     */
    protected void showNoData(View v) {

        if (this.ensureNoDataLayout(v)) {
            if (this.noDataLayout.getVisibility() != View.VISIBLE) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideNoData(View v) {
        if (this.ensureNoDataLayout(v)) {
            if (this.noDataLayout.getVisibility() != View.GONE) {
                this.noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 确认已经获得Layout中的RelativeLayout
     */
    protected boolean ensureLoadingLayout(View v) {
        // Same caching rule as ensureNoDataLayout: once found, later calls ignore v.
        if (this.loadingLayout == null) {
            // 获取loading layout，以后复用
            this.loadingLayout = (RelativeLayout) v.findViewById(R.id.loding_data_layout);
        }
        return (this.loadingLayout != null);
    }

    protected void showLoading(View v) {

        if (this.ensureLoadingLayout(v)) {
            if (this.loadingLayout.getVisibility() != View.VISIBLE) {
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideLoading(View v) {
        if (this.ensureLoadingLayout(v)) {
            if (this.loadingLayout.getVisibility() != View.GONE) {
                this.loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses getActivity() instead of the parameter; a host that is not a BaseActivity throws
        // ClassCastException here.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop closes all services of this channel, but the channel object is kept; it is
        // created only in onCreate.
        if (this.serviceRequester != null) {
            this.serviceRequester.closeAllServices();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes the next ensureNoDataLayout search the new content view rather
        // than keep the destroyed one.
        this.noDataLayout = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
