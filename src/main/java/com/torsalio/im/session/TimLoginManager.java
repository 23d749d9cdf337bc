package com.torsalio.im.session;

import com.im.chat.business.account.TimAccountHelper;
import com.tencent.imsdk.TIMCallBack;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ResultListener;

/**
 * Signs the logged-in user in to IM once a screen is ready, and tells the waiting screen how it
 * went.
 */
public class TimLoginManager {

    private static TimLoginManager instance;

    private ResultListener observer;

    private TimLoginManager() {
    }

    public synchronized static TimLoginManager getInstance() {
        if (instance == null) {
            instance = new TimLoginManager();
        }
        return instance;
    }

    public void onActivityReady(BaseActivity activity, ResultListener listener) {
        observer = listener;
        String identifier = App.getApp().getUserHelper().getUserInfoDao().getTIMuserID();
        if (identifier == null || identifier.equals("")) {
            if (observer != null) {
                observer.onError(-1, "no IM user");
            }
            return;
        }
        TimAccountHelper.login(identifier, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (observer != null) {
                    observer.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (observer != null) {
                    observer.onSucess();
                }
            }
        });
    }

    public void removeObserver() {
        observer = null;
    }
}
