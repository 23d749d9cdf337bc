/*
 * Lists the moments of one publisher, whose ID arrives as an intent extra, inside the base
 * list-screen framework. initData2 reads the ID, or -1 if absent, and both the title and the empty
 * view compare it with the logged-in user to pick own-profile wording and a publish button.
 * initAdditional requests the page in currentPage and passes the list, current index and record
 * count to onDataLoaded; connection failures show the network-error view, and each request ends by
 * finishing the refresh.
 */
package com.torsalio.ui.moments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.torsalio.adapter.moment.PureTextMomentAdapter;
import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.api.course.CommunityRequest;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.base.BaseListViewActivity;
import com.torsalio.base.ErrorState;
import com.torsalio.callback.ViewProvider;
import com.torsalio.dao.moment.momentItem.MomentDataDao;
import com.torsalio.dao.moment.momentItem.MomentDetailBean;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

import java.net.ConnectException;
import java.util.List;

public class ActivityPublishedMoments extends BaseListViewActivity<MomentDetailBean> {
    public static final String PUBLISHER_ID = "publisher_id";
    private int publisherId;

    public static void launch(Context context, int publisherId) {
        Intent intent = new Intent(context, ActivityPublishedMoments.class);
        intent.putExtra(PUBLISHER_ID, publisherId);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData2() {
        publisherId = getIntent().getIntExtra(PUBLISHER_ID, -1);
    }

    @Override
    protected ViewProvider createTitleAdapter() {
        NormalTitleBar titleBar = new NormalTitleBar(mSelfActivity);
        // Depends on initData2 having stored publisherId; the title reads "my" wording for the
        // logged-in user's own ID and "Ta" wording otherwise.
        if (AppCommonUtils.getLoginUserId() == publisherId) {
            titleBar.setTitle("我的淘股圈");
        } else {
            titleBar.setTitle("Ta的淘股圈");
        }
        return titleBar;
    }

    @Override
    protected void initExtraData() {
        initAdditional();
    }

    @Override
    protected void requestData() {
        // Refreshes request only when an ID was passed, while initExtraData requests without that
        // check.
        if (publisherId != -1) {
            initAdditional();
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        PureTextMomentAdapter momentAdapter = new PureTextMomentAdapter(dataList);
        momentAdapter.setActivity(mSelfActivity);
        return momentAdapter;
    }

    private void initAdditional() {
        CommunityRequest.getMessageListType2(publisherId, currentPage, new ResponseCallback() {
            @Override
            public void onResoponse(Object t) {
                MomentDataDao dataDao = (MomentDataDao) t;
                handleMomentData(dataDao);
            }

            public void handleMomentData(MomentDataDao dataDao) {
                // Responses missing data, info or the list are dropped, so onDataLoaded is not
                // called and the list stays as it was.
                if (dataDao != null && dataDao.getData() != null) {
                    MomentDataDao.DataBean data = dataDao.getData();
                    if (data != null && data.getInfo() != null) {
                        MomentDataDao.DataBean.InfoBean info = data.getInfo();
                        List<MomentDetailBean> momentDetailBeans = info.getDynamicList();
                        if (momentDetailBeans != null) {
                            onDataLoaded(momentDetailBeans, info.getCurrentIndex(), info.getRecordCount());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only connection failures switch to the network-error view; other errors are
                // passed over here.
                if (throwable instanceof ConnectException) {
                    showStateView(ErrorState.NetWorkError);
                }
            }

            @Override
            public void onComplete() {
                finishRefresh();
            }
        });
    }

    @Override
    protected View createNotDataView() {
        View include;
        // The user's own empty list gets a layout whose button opens the composer or login; anyone
        // else's gets the base empty view.
        if (AppCommonUtils.getLoginUserId() == publisherId) {
            include = getLayoutInflater().inflate(R.layout.include_no_data_for_publish, null);
            Button goToPublish = include.findViewById(R.id.btn_go_publish);
            goToPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startPublishMomentOrLogin(mSelfActivity);
                }
            });
        } else {
            include = super.createNotDataView();
        }
        return include;
    }
}
