/*
 * Shows the detail of one consult dynamic entry passed in the starting intent: its publish day,
 * title, HTML body, an optional first picture that opens full size when tapped, and a name card
 * for the publishing account. onCreate reads the entity and fills the views from it. It then
 * registers a handler for reply 6002 of the public platform service before sending the bind status
 * request whose reply carries the card data. setNameCard turns that reply into the card text, and
 * the back frame finishes the activity.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.investmentproduct.ConsultDynamicListDao.ConsultDynamic;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.request.PublicPlatformRequest;
import com.torsalio.response.PublicResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInvestmentOperateStrategyDetail extends BaseActivity implements FinishCallback {
    public static final String TAG = ActivityInvestmentOperateStrategyDetail.class.getSimpleName();

    private FrameLayout mFLBack;
    /**
     * Read in onCreate from the extra written by launch; initView reads its fields directly.
     */
    private ConsultDynamic mConsultDynamic;// 资讯动态实体


    private TextView mTVTime;
    private TextView mTVStrategyTitle;
    private TextView mTVStrategyDetail;
    private ImageView mIVContentImage;// 内容图片
    private TextView tvInvestmentNameCard; // 投资名片
    private TextView tvRiskWaring;//风险提示
    /**
     * Created in onCreate before initView, because setSingleImage and the photo popup both load
     * images through it.
     */
    private ImageLoader picassoUtil;

    /**
     * 资讯详情
     *
     * @param activity
     * @param consultDynamic
     */
    public static void launch(Activity activity, ConsultDynamic consultDynamic) {
        Intent itt = new Intent(activity, ActivityInvestmentOperateStrategyDetail.class);
        // The extra key is the simple class name, and onCreate reads the entity back with the same
        // key, so both sides must change together; the entity travels as a Serializable.
        itt.putExtra(ConsultDynamic.class.getSimpleName(), consultDynamic);
        activity.startActivity(itt);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_operate_strategy_detail);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Called with false before super.onCreateView, keeping the base class's default action bar
        // setting off for this screen.
        setSetActionBarDefault(false);

        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the custom bar is padded down by the status bar height so its
            // contents do not sit under the status bar.
            findViewById(R.id.ll_actionbar_decor).setPadding(0, getStatusBarHeight(), 0, 0);
        }
        //获取上个界面传过来的值
        Intent itt = getIntent();
        mConsultDynamic = (ConsultDynamic) itt
                .getSerializableExtra(ConsultDynamic.class.getSimpleName());

        picassoUtil = new ImageLoader(selfContext, this);
        initView();
        initListener();
        initDefault();
        // The 6002 receiver is registered before reqPublicIinformation sends the request, so the
        // reply already has a handler when it arrives.
        repPublicInfo();
        reqPublicIinformation();
    }


    private void initView() {

        mFLBack = (FrameLayout) findViewById(R.id.fl_back);
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVStrategyTitle = (TextView) findViewById(R.id.tv_strategy_title);
        tvInvestmentNameCard = (TextView) findView(R.id.tv_investment_name_card);
        mTVStrategyDetail = (TextView) findViewById(R.id.tv_strategy_detail);
        mIVContentImage = (ImageView) findViewById(R.id.iv_content_image);
        tvRiskWaring = (TextView) findView(R.id.tv_risk_warning);

        //时间显示

        String time = mConsultDynamic.getPublishTime();
        // Shows only characters 5 to 9 of the publish time, which is MM-dd for text shaped like
        // yyyy-MM-dd HH:mm; a null or empty time, or one of ten characters or fewer, leaves the
        // layout's text.
        if (time != null && !TextUtils.isEmpty(time) && time.length() > 10) {
            mTVTime.setText(time.substring(5, 10));
        }

        mTVStrategyTitle.setText(mConsultDynamic.getTitle());
        // The content is parsed as HTML, so any tags in it become styled text instead of being
        // shown literally.
        mTVStrategyDetail.setText(Html.fromHtml(mConsultDynamic.getContent()));
        tvRiskWaring.setText(R.string.risk_waring);

        //图片显示
        ArrayList<ImageDao> pictureUrlPicInfos = JsonUtils.parsePictureInfoAddress(mConsultDynamic.getPictureUrl());
        // An empty parse result hides the image view with GONE, so no space is left for it.
        if (pictureUrlPicInfos.size() <= 0) {
            //没有图片
            mIVContentImage.setVisibility(View.GONE);
        } else {
            //有图片，解析预览
            mIVContentImage.setVisibility(View.VISIBLE);
            setSingleImage(mIVContentImage, pictureUrlPicInfos);
        }
    }

    private void initListener() {
        mFLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelfActivity.finish();
            }
        });

    }


    private void initDefault() {

    }

    /**
     * 显示第一张图片，点击弹出大图
     */
    public void setSingleImage(ImageView iv_userImg, ArrayList<ImageDao> pictureUrlPicInfos) {
        // Only the first picture is used; an empty list does nothing and leaves the view with no
        // image or click handler.
        if (pictureUrlPicInfos.size() > 0) {
            //获取单个图片
            String baseImageUrl = pictureUrlPicInfos.get(0).getPicturePath();

            /*设置弹出的pop图片*/
            final ArrayList<String> baseImageUrlList = new ArrayList<>();
            baseImageUrlList.add(baseImageUrl);

            // The thumbnail path comes from buildFacesPath with 1, while the popup list keeps the
            // unconverted path.
            String faceUrl = AppCommonUtils.buildFacesPath(baseImageUrl, 1);
            //加载图片
            int defaultResId = R.drawable.face_default;
            picassoUtil.loadImageWithPlaceholder(faceUrl, defaultResId, 1, iv_userImg);

            //pop
            iv_userImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The popup gets the one-element list built above and the activity's shared
                    // ImageLoader.
                    PhotoPopWindow imagePop = new PhotoPopWindow(selfContext, baseImageUrlList, picassoUtil);
                    //显示窗口
                    imagePop.show();
                }
            });
        }
    }

    public int getSinglePicWidth() {
        // Screen width less 40 dp in pixels; on a screen 1080 px wide at density 3, that is 1080
        // minus 120, giving 960.
        return selfContext.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(selfContext, 10 * 4);
    }


    @Override
    public void onFinish(Object arg) {


    }

    /**
     * 请求总平台信息
     */
    private void reqPublicIinformation() {
        // Without an entity the activity closes instead of sending the request.
        if (mConsultDynamic == null) {
            mSelfActivity.finish();
        } else {
            // The consult id is sent as the public platform id together with the logged-in user
            // id; the reply arrives as message 6002 in repPublicInfo.
            int publicId = mConsultDynamic.getConsultId();
            int userid = AppCommonUtils.getLoginUserId();
            PublicPlatformRequest.requestBindStatus(mSelfActivity, publicId, userid);
        }
    }

    /**
     * 接收消息
     */
    private void repPublicInfo() {
        mSelfActivity.addMsgProcessor(EsbServiceManager.ServiceType.SVC_PUBLIC_PLATFORM, 6002, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message msg) {
                LogUtil.log(TAG, "onReceive6002");
                ResponseDao responseDao = PublicResponseParser.buildPublicPlamInfo(msg);
                // Error replies are dropped, and the name card keeps the text it had from the
                // layout.
                if (!responseDao.isMsgErr()) {
                    PublicPlamDao publicPlamDao = responseDao.getPublicPlamDao();
                    setNameCard(publicPlamDao);
                }
            }
        });
    }

    private void setNameCard(PublicPlamDao publicPlamDao) {
        if (publicPlamDao != null) {
            String extend = publicPlamDao.getExtend();
            String certificateNO = "";
            try {
                // The certificate number sits in a JSON string inside extend; if that string is
                // not valid JSON or lacks certificateNO, the exception is caught and the number
                // stays empty.
                JSONObject jsonObject = new JSONObject(extend);
                certificateNO = jsonObject.getString("certificateNO");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: nick abc and number S01 give abc(执业证号 S01), and a failed parse gives
            // abc(执业证号 ).
            String cardstr = String.format("%1$s(执业证号 %2$s)", publicPlamDao.getNick(), certificateNO);
            tvInvestmentNameCard.setText(cardstr);
        }
    }
}
