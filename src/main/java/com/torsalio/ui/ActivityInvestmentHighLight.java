/*
 * Shows the investment highlight of one stock-pool entry together with the advisor's name card.
 * onCreate takes the entry and the consult id from the intent, then fills the time, title and HTML
 * detail from the entry. It registers a handler for public-platform reply 6002 before sending the
 * request for that consult id, so the handler is in place when the reply comes. The reply supplies
 * the nickname, the certificate number and the avatar.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.InvestmentDao.InvesStockPoolDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInvestmentHighLight extends BaseNormalActivity {
    public static final String TAG = ActivityInvestmentHighLight.class.getSimpleName();

    private TextView mTVTime;
    private TextView mTVStrategyTitle;
    private TextView mTVStrategyName;
    private TextView mTVStrategyDetail;
    private CircleImageView mTVStrategyIcon;
    private TextView tvNameCard;
    public static final String CONSULT_ID = "consultId";
    /**
     * Starts as an empty entry so initView can call its getters when no entry extra was passed.
     */
    private InvesStockPoolDao mInvesStockPoolDao = new InvesStockPoolDao();
    private int mConsultId;

    @Override protected int setLayoutView() {
        return R.layout.activity_investment_high_light;
    }

    @Override public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(name, context, attrs);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvesStockPoolDao stockPoolDao = (InvesStockPoolDao) getIntent()
                .getSerializableExtra(InvesStockPoolDao.class.getSimpleName());
        // launch() may be called without a stock pool entry; keep the empty default then
        if (stockPoolDao != null) {
            mInvesStockPoolDao = stockPoolDao;
        }
        mConsultId = getIntent().getIntExtra(CONSULT_ID, 0);
        initView();
        initListener();
        initDefault();
        repPublicInfo();
        reqPublicIinformation();

    }

    /**
     * The entry is stored under the class's simple name, the same key onCreate reads; a null entry
     * is simply left out of the intent.
     */
    public static void launch(Activity pActivity, InvesStockPoolDao dd, int consultId) {
        Intent intent = new Intent(pActivity, ActivityInvestmentHighLight.class);
        if (dd != null) {
            intent.putExtra(InvesStockPoolDao.class.getSimpleName(), dd);
        }
        intent.putExtra(CONSULT_ID, consultId);
        pActivity.startActivity(intent);
    }

    private void initView() {
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVStrategyTitle = (TextView) findViewById(R.id.tv_strategy_title);
        mTVStrategyName = (TextView) findViewById(R.id.high_light_name);
        mTVStrategyIcon = (CircleImageView) findViewById(R.id.high_light_icon);
        tvNameCard = (TextView) findView(R.id.tv_investment_name_card);
        mTVStrategyDetail = (TextView) findViewById(R.id.tv_strategy_detail);
        long beChosenTime = mInvesStockPoolDao.getBeChosenTime();
        String publishTime = mInvesStockPoolDao.getPublishTime();
        int secuCode = mInvesStockPoolDao.getSecuCode();
        int marketType = mInvesStockPoolDao.getMarketType();
        String investHighlights = mInvesStockPoolDao.getInvestHighlights();
        // Time source order: beChosenTime formatted when positive, else the publishTime string
        // when non-empty, else the layout's text stays.
        if (beChosenTime > 0) {
            mTVTime.setText(DateTimeUtils.formatDateTime(beChosenTime));
        } else if (!AppCommonUtils.isEmptyString(publishTime)) {
            mTVTime.setText(publishTime);
        }
        // A negative code or market gives the generic label; otherwise the title is the security
        // name, the code passed through padLeft with width 6 in brackets, then the label.
        if (secuCode < 0 || marketType < 0) {
            mTVStrategyTitle.setText("投资亮点");
        } else
        {
            mTVStrategyTitle.setText(AppCommonUtils.getSecurityNameByIds(marketType, secuCode) + "("
                    + NumberFormatUtil.padLeft(secuCode, 6) + ") 投资亮点");
        }
        if (!AppCommonUtils.isEmptyString(investHighlights)) {
            // The highlight text is rendered as HTML; an empty text leaves the detail view
            // untouched.
            mTVStrategyDetail.setText(Html.fromHtml(investHighlights));
        }
        setTitleText("投资亮点");
    }

    private void initListener() {

    }

    private void initDefault() {

    }

    private void reqPublicIinformation() {
        // Consult id 0, which is also the value when the extra is missing, closes the screen
        // without a request; otherwise the bind-status request is sent with the logged-in user id.
        if (mConsultId == 0) {
            mSelfActivity.finish();
        } else {
            int id = mConsultId;
            int value = AppCommonUtils.getLoginUserId();
            PublicPlatformRequest.requestBindStatus(mSelfActivity, id, value);
        }
    }

    private void repPublicInfo() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {

            @Override public void onReceive(Message m) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao buildPublicPlamInfo = PublicResponseParser.buildPublicPlamInfo(m);
                // Error replies are ignored, so the name card keeps its layout text.
                if (!buildPublicPlamInfo.isMsgErr()) {
                    PublicPlamDao dao = buildPublicPlamInfo.getPublicPlamDao();
                    setNameCard(dao);
                }
            }
        });
    }

    private void setNameCard(PublicPlamDao dao) {
        if (dao != null) {
            String extend = dao.getExtend();
            // certificateNO stays empty if extend is not valid JSON or lacks the key, so the label
            // then shows only its prefix.
            String certificateNO = "";
            try {
                JSONObject object = new JSONObject(extend);
                certificateNO = object.getString("certificateNO");
            } catch (JSONException pE) {
                pE.printStackTrace();
            }
            tvNameCard.setText("执业证号 " + certificateNO);
            mTVStrategyName.setText(dao.getNick());
            // The avatar is loaded from the face address into the circular image view with display
            // type 0.
            ImageHelper.getInstance()
                    .displayWithType(selfContext, dao.getFaceAdress(), mTVStrategyIcon, 0);
        }
    }

}
