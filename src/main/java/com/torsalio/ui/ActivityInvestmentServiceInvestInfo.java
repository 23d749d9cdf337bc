/*
 * Shows the profile of one consulting member passed in the intent: icon, name, certificate number,
 * a scrolling introduction and a blurred copy of the icon behind the header. onCreate must bind
 * the views first, then read the member in initDefault, then build the title bar icons in
 * initHead, which depend on that member. The online consult button and the message icon both open
 * the member's chat through toActivityGroupChat, and the call icon shows a phone popup that dials
 * when confirmed. With no member in the intent, the member-dependent actions do nothing and the
 * layout texts stay.
 */
package com.torsalio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.ConsultingMembersDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.popwindows.PhoneNumberPop;
import com.torsalio.tgw.R;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ActivityInvestmentServiceInvestInfo extends BaseNormalActivity {

    public static final String TAG = ActivityInvestmentServiceInvestInfo.class.getSimpleName();
    /**
     * Null when the page is started through launch(Activity); every use checks it first, apart
     * from initHead's listeners, which are only added when it is set.
     */
    private ConsultingMembersDao mConsultingMembersDao;      // 专家团实体
    private ImageView ivBgHead;
    private CircleImageView mCIVIcon;    // 人物头像
    private TextView mTVName;            // 人物姓名
    private TextView mTVSerialNumber;    // 人物证号
    private TextView mTVIntroduce;       // 人物介绍
    private Button mBtnConsultOnline;    // 在线咨询
    private Button mBtnConsultByPhone;   // 电话咨询

    /**
     * <pre>
     * 启动本页面
     * @param context
     * </pre>
     */
    public static void launch(Activity context) {
        // Starts without a member, so the page shows only its layout defaults.
        Intent intent = new Intent(context, ActivityInvestmentServiceInvestInfo.class);
        context.startActivity(intent);
    }

    /**
     * <pre>
     * 启动本页面
     * @param context
     * @param dao
     * </pre>
     */
    public static void launch(Activity context, ConsultingMembersDao dao) {
        Intent intent = new Intent(context, ActivityInvestmentServiceInvestInfo.class);
        // The key is the simple class name, and initDefault reads the member back with the same
        // key.
        intent.putExtra(ConsultingMembersDao.class.getSimpleName(), dao);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_investment_service_invest_info;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Called with false before super.onCreateView, keeping the base class's default action bar
        // setting off for this page.
        setSetActionBarDefault(false);

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initDefault must follow initView because it fills the views, and initHead must follow
        // initDefault because it tests the member that initDefault reads.
        initDefault();
        initHead();
        initListener();
    }

    private void initHead() {
        // Only members with getIfservice() == 1 get the call and message icons in the title bar.
        // Any other value, or no member, shows neither.
        if (mConsultingMembersDao != null && mConsultingMembersDao.getIfservice() == 1) {
            setRightIconAndClickFirst(R.drawable.icon_new_invest_call, new IconTextClickListener() {
                @Override
                public void onIconTextClick(View v) {
                    // The popup displays the member's phone number, and confirming dials it only
                    // when it is not empty.
                    PhoneNumberPop phoneNumberPop = new PhoneNumberPop(selfContext, mConsultingMembersDao.getPhone());
                    phoneNumberPop.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!TextUtils.isEmpty(mConsultingMembersDao.getPhone())) {
                                ActivityNavigator.dialPhone(mSelfActivity, mConsultingMembersDao.getPhone());
                            }
                        }
                    });
                    phoneNumberPop.show();
                }
            });

            setRightIconAndClickSecond(R.drawable.icon_new_invest_message, new IconTextClickListener() {
                @Override
                public void onIconTextClick(View v) {
                    toActivityGroupChat();
                }
            });
        }
    }

    private void initDefault() {
        Intent intent = getIntent();
        mConsultingMembersDao =
                (ConsultingMembersDao) intent.getSerializableExtra(ConsultingMembersDao.class.getSimpleName());
        // Opened without a member (launch(Activity)), the page keeps its layout texts.
        if (mConsultingMembersDao == null) {
            return;
        }
        mTVName.setText(mConsultingMembersDao.getName());
        if (!TextUtils.isEmpty(mConsultingMembersDao.getIDNum())) {
            // The number line is set only when an ID number exists; otherwise the layout's text
            // stays.
            mTVSerialNumber.setText("执业证号  " + mConsultingMembersDao.getIDNum());
        }
        mTVIntroduce.setText(mConsultingMembersDao.getIntroduction());
        // The icon loads into the round view, with zhuli_defalut_icon given for both drawable
        // arguments.
        ImageHelper.getInstance().displayInternal(selfContext, mConsultingMembersDao.getIcon(), mCIVIcon, 2, R.drawable.zhuli_defalut_icon,
                R.drawable.zhuli_defalut_icon);


        // The same icon converted by buildFaceImagePath with 0 gives the relative path that
        // getBlurBitmap looks for under the save directory.
        String icon = AppCommonUtils.buildFaceImagePath(mConsultingMembersDao.getIcon(), 0);
        getBlurBitmap(ivBgHead, icon);//头像背景
    }

    private void initListener() {
        mBtnConsultOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivityGroupChat();
            }
        });

        mBtnConsultByPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * <pre>
     * 点击在线咨询
     * </pre>
     */
    public void toActivityGroupChat() {
        if (mConsultingMembersDao != null) {
            //获取跳转信息
            int robotAssistantId = mConsultingMembersDao.getAssistantId();
            int groupId = mConsultingMembersDao.getWorkId();
            String chatName = mConsultingMembersDao.getWorkRoomName();
            String icon = mConsultingMembersDao.getWorkRoomIcon();

            // The chat is opened with the assistant id in both id arguments and a title of the
            // form name-room; name abc and room xyz give abc-xyz, and a null room name is written
            // as the text null.
            Bundle bundle = new Bundle();
            int vid = mConsultingMembersDao.getVersionid();
            // The member's version id travels in the bundle under the key versionId.
            bundle.putInt("versionId", vid);

            // 跳转至聊天界面
            ActivityLauncher.launchWithBundle(selfContext, robotAssistantId, mConsultingMembersDao.getName() + "-" + (chatName),
                    mConsultingMembersDao.getIcon(), robotAssistantId, bundle);
        }
    }

    private void initView() {
        mCIVIcon = (CircleImageView) findViewById(R.id.iv_icon);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        mTVIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mBtnConsultOnline = (Button) findViewById(R.id.btn_consult_online);
        mBtnConsultByPhone = (Button) findViewById(R.id.btn_consult_phone);
        // 改成文本滚动
        mTVIntroduce.setMovementMethod(ScrollingMovementMethod.getInstance());

        ivBgHead = (ImageView) findView(R.id.iv_bg_head);

    }

    /**
     * <pre>
     * 获取模糊Bitmap
     * </pre>
     */
    private void getBlurBitmap(ImageView iv, String faceUrl) {

        String path = AppCommonUtils.getSaveDirectory();
        String facePath = path + faceUrl;
        Bitmap blurBitmap = null;

        // Uses the locally saved face file when it exists, and otherwise the bundled face_default.
        if (new File(facePath).exists()) {

            blurBitmap = BitmapFactory.decodeFile(facePath);
        } else {
            blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_default);
        }
        // A file that exists but cannot be decoded yields null, so the default is used then as
        // well, and scaleAndBlur receives a bitmap from one of the two sources.
        if (blurBitmap == null) {
            blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_default);
        }
        blurBitmap = BitmapUtils.scaleAndBlur(mSelfActivity, blurBitmap, 1.0f, 10.0f);
        iv.setImageBitmap(blurBitmap);
    }
}
