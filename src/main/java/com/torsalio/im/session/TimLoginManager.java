package com.torsalio.im.session;

import com.im.chat.business.account.TimAccountHelper;
import com.tencent.imsdk.TIMCallBack;
import com.torsalio.api.course.TimApi;
import com.torsalio.api.retrofit.TokenTypeResponseCallback;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.ResultListener;
import com.torsalio.dao.tim.TIMRegisterDao;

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
            // No IM account yet: the user service imports the user into IM and names the account.
            TimApi.registerTimUser(new TokenTypeResponseCallback<TIMRegisterDao>() {
                @Override
                public void onResoponse(TIMRegisterDao dao) {
                    if (dao == null || dao.getCode() != 0 || dao.getIdentifier() == null || dao.getIdentifier().equals("")) {
                        onError(new IllegalStateException("no IM user"));
                        return;
                    }
                    App.getApp().getUserHelper().getUserInfoDao().setTIMuserID(dao.getIdentifier());
                    login(dao.getIdentifier(), dao.getUserSig());
                }

                @Override
                public void onError(Throwable e) {
                    if (observer != null) {
                        observer.onError(-1, e.getMessage());
                    }
                }
            });
            return;
        }
        login(identifier, "");
    }

    private void login(String identifier, String userSig) {
        TimAccountHelper.login(identifier, userSig, new TIMCallBack() {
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
