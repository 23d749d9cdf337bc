/*
 * Lets the user rate a strategy combination, plan or course order in three rows of one to five
 * stars, add a free-text comment and set a public flag, then sends the rating to the strategy
 * combination service. onCreate takes the publisher from the logged-in user and the receiver,
 * combination, period, order ID and order type from the launching intent. It then sets up views,
 * title bar, listeners and the reply handler in that order. The star listener stores each row's
 * level in CommentGrade1–3, and the title bar's 发布 action checks these before initReq shows the
 * loading popup and sends the request. The handler for reply 400114 hides the popup and closes the
 * screen when the server reports success.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.popwindows.RotatingLoadingPopup;
import com.torsalio.request.StrategyRequests;
import com.torsalio.response.CombinationResponseParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;

/****
 * 对策略组合表现的评价
 */
public class ActivityCombinationAssess extends BaseNormalActivity

{
    /**
     * Log tag used by the reply handler.
     */
    private static final String TAG = ActivityCombinationAssess.class.getSimpleName();

    /**
     * Activity reference handed to the popup constructor and the request sender, so anonymous
     * listeners need not write ActivityCombinationAssess.this.
     */
    private BaseActivity selfcontext = this;

    /**
     * Null until initActionBar creates it; initReq shows it and the reply handler dismisses it.
     */
    private RotatingLoadingPopup popWindowLoding;

    // 评论星级的
    private ImageButton firstfif;
    /**
     * Each row has five buttons, one through fif being the first to fifth star; the selected state
     * marks a lit star.
     */
    private ImageButton firstfour;
    private ImageButton firstthree;
    private ImageButton firsttwo;
    private ImageButton firstone;

    /**
     * Second row, feeding CommentGrade2 and mServiceGrade.
     */
    private ImageButton secoudfif;
    private ImageButton secoudfour;
    private ImageButton secoudthree;
    private ImageButton secoudtwo;
    private ImageButton secoudone;

    /**
     * Third row, feeding CommentGrade3 and mHelpGrade.
     */
    private ImageButton thirdfif;
    private ImageButton thirdfour;
    private ImageButton thirdthree;
    private ImageButton thirdtwo;
    private ImageButton thirdone;

    /**
     * Filled from the edit text only when publishing, and replaced by fixed text when blank.
     */
    private String commentContent; // 评论内容
    private EditText editText;

    // 第一，第二，第三星星的等级
    private int CommentGrade1; // 质量
    private int CommentGrade2; // 服务
    private int CommentGrade3; // 效果

    /**
     * Set just before sending: 1 when the isGone checkbox is checked, 0 otherwise.
     */
    private int isVisible;// 是否公开

    private CheckBox isGone;

    /**
     * Read from the logged-in user in onCreate.
     */
    private int publishUserID = 0; // 发布者

    /**
     * From the intent extra "reciveUserID", 0 when absent.
     */
    private int reciveUserID = 0; // 接受者

    private int combID = 0; // 组合ID

    /**
     * The initializer 1 is overwritten in onCreate by the intent extra, whose default is 0, so a
     * missing extra sends 0.
     */
    private int periods = 1; // 期数

    /**
     * Not assigned anywhere else in this class, so every request carries 0 here.
     */
    private int mseeageID = 0; // 留言ID

    /**
     * Chooses the title and first-row heading in initActionBar.
     */
    private int orderType = 0; // 2为计划
    // 6为课程

    private String orderID = ""; // 订单号

    /**
     * Labels showing the word for each row's chosen level.
     */
    private TextView mQulityGrade; // 质量评价

    private TextView mServiceGrade; // 服务

    private TextView mHelpGrade; // 效果

    /**
     * Heading of the first row, whose text depends on orderType.
     */
    private TextView mTextQulity; // 质量一栏的标题

    /**
     * Bottom button, bound to the shared click listener.
     */
    private TextView next;

    /**
     * Zeroes the grades and the public flag, the same values the fields would have by default;
     * onCreate fills in the rest.
     */
    public ActivityCombinationAssess()
    {
        super();
        CommentGrade1 = 0;
        CommentGrade2 = 0;
        CommentGrade3 = 0;
        isVisible = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setSetActionBarDefault(false);

        super.onCreate(savedInstanceState);

        publishUserID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        reciveUserID = getIntent().getIntExtra("reciveUserID", 0);
        combID = getIntent().getIntExtra("combID", 0);
        periods = getIntent().getIntExtra("periods", 0);
        // getStringExtra returns null when the extra is missing, so this can replace the ""
        // initializer with null.
        orderID = getIntent().getStringExtra("orderID");
        orderType = getIntent().getIntExtra("OrderType", 0);

        // Passes the launch values to the base activity under their own names; orderType is not
        // among them.
        addStatisMap("publishUserID", publishUserID);
        addStatisMap("reciveUserID", reciveUserID);
        addStatisMap("combID", combID);
        addStatisMap("periods", periods);
        addStatisMap("orderID", orderID);

        // initView must run first because initActionBar writes mTextQulity and initListener binds
        // the buttons; swapping them would hit null views.
        initView();
        initActionBar();
        initListener();
        initRep();
    }

    @Override
    protected int setLayoutView()
    {
        return R.layout.activity_comb_assess;
    }

    public void initActionBar()
    {
        // 逻辑
        popWindowLoding = new RotatingLoadingPopup(selfcontext);

        // For example, orderType 6 gives 课程评价 and 视频质量, and 2 gives 计划评价 and 是否赚钱. Any other
        // value, including 0 from a missing extra, gives 我的订单 and 是否赚钱.
        if (orderType == 6)
        {
            setTitleText("课程评价");
            mTextQulity.setText("视频质量");
        } else if (orderType == 2)
        {
            setTitleText("计划评价");
            mTextQulity.setText("是否赚钱");
        } else
        {
            mTextQulity.setText("是否赚钱");
            setTitleText("我的订单");
        }

        // The publish action reads the comment, fills a default, checks the ratings, sets the flag
        // and sends.
        setRightTextClick("发布", new BaseNormalActivity.IconTextClickListener()
        {
            @Override
            public void onIconTextClick(View v)
            {
                commentContent = editText.getText().toString().trim();

                // Whitespace-only input trims to "" and is replaced here, so the request never
                // carries an empty comment.
                if (commentContent.equals("") || commentContent == null)
                {
                    commentContent = "该用户没有发表评论";
                }

                // 调用网络请求接口，发布评论
                if (CommentGrade1 != 0 && CommentGrade2 != 0 && CommentGrade3 != 0)
                {
                    // Reached only when all three rows are rated; with grades 4, 0, 5 this is
                    // skipped and only a prompt is logged.
                    if (isGone.isChecked())
                    {
                        isVisible = 1;
                    } else
                    {
                        isVisible = 0;
                    }
                    initReq();
                } else
                {
                    // A missing rating is only written to the log; nothing is shown to the user
                    // here.
                    LogUtil.a("请评定星级");
                }
            }
        });
    }

    // 初始化View
    private void initView()
    {
        // Looks up every view in activity_comb_assess; each cast assumes the view has that type in
        // the layout.
        firstone = (ImageButton) findViewById(R.id.first_star_level_one);
        firsttwo = (ImageButton) findViewById(R.id.first_star_level_two);
        firstthree = (ImageButton) findViewById(R.id.first_star_level_three);
        firstfour = (ImageButton) findViewById(R.id.first_star_level_four);
        firstfif = (ImageButton) findViewById(R.id.first_star_level_fif);

        secoudone = (ImageButton) findViewById(R.id.secoud_star_level_one);
        secoudtwo = (ImageButton) findViewById(R.id.secoud_star_level_two);
        secoudthree = (ImageButton) findViewById(R.id.secoud_star_level_three);
        secoudfour = (ImageButton) findViewById(R.id.secoud_star_level_four);
        secoudfif = (ImageButton) findViewById(R.id.secoud_star_level_fif);

        thirdone = (ImageButton) findViewById(R.id.third_star_level_one);
        thirdtwo = (ImageButton) findViewById(R.id.third_star_level_two);
        thirdthree = (ImageButton) findViewById(R.id.third_star_level_three);
        thirdfour = (ImageButton) findViewById(R.id.third_star_level_four);
        thirdfif = (ImageButton) findViewById(R.id.third_star_level_fif);

        mTextQulity = (TextView) findViewById(R.id.tv_quality_text);

        mQulityGrade = (TextView) findViewById(R.id.tv_quality);

        mServiceGrade = (TextView) findViewById(R.id.tv_service);

        mHelpGrade = (TextView) findViewById(R.id.tv_help);

        editText = (EditText) findViewById(R.id.assess_content);

        isGone = (CheckBox) findViewById(R.id.assess_isVisibit);

        next = (TextView) findViewById(R.id.assess_btn);
    }

    // 为各个星星和按钮绑定点击事件
    private void initListener()
    {
        // All fifteen stars and the bottom button share one listener, which dispatches on the view
        // id.
        firstone.setOnClickListener(onClickListener);
        firsttwo.setOnClickListener(onClickListener);
        firstthree.setOnClickListener(onClickListener);
        firstfour.setOnClickListener(onClickListener);
        firstfif.setOnClickListener(onClickListener);

        secoudone.setOnClickListener(onClickListener);
        secoudtwo.setOnClickListener(onClickListener);
        secoudthree.setOnClickListener(onClickListener);
        secoudfour.setOnClickListener(onClickListener);
        secoudfif.setOnClickListener(onClickListener);

        thirdone.setOnClickListener(onClickListener);
        thirdtwo.setOnClickListener(onClickListener);
        thirdthree.setOnClickListener(onClickListener);
        thirdfour.setOnClickListener(onClickListener);
        thirdfif.setOnClickListener(onClickListener);

        next.setOnClickListener(onClickListener);
    }

    /**
     * Star n in a row sets stars 1..n selected, clears the rest, stores n and sets the label: 1 差,
     * 2 一般, 3 满意, 4 非常满意, 5 无可挑剔. Lowering a rating works because each case writes all five stars.
     * For example, tapping secoud_star_level_three after fif clears four and fif, changes
     * CommentGrade2 from 5 to 3 and shows 满意.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    { // 点亮所点星星及其前面的星星，记录等级并显示对应的评价文字
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.first_star_level_one:
                firstone.setSelected(true);
                firsttwo.setSelected(false);
                firstthree.setSelected(false);
                firstfour.setSelected(false);
                firstfif.setSelected(false);
                CommentGrade1 = 1;
                mQulityGrade.setText("差");
                break;
            case R.id.first_star_level_two:
                firstone.setSelected(true);
                firsttwo.setSelected(true);
                firstthree.setSelected(false);
                firstfour.setSelected(false);
                firstfif.setSelected(false);
                CommentGrade1 = 2;
                mQulityGrade.setText("一般");
                break;
            case R.id.first_star_level_three:
                firstone.setSelected(true);
                firsttwo.setSelected(true);
                firstthree.setSelected(true);
                firstfour.setSelected(false);
                firstfif.setSelected(false);
                CommentGrade1 = 3;
                mQulityGrade.setText("满意");
                break;
            case R.id.first_star_level_four:
                firstone.setSelected(true);
                firsttwo.setSelected(true);
                firstthree.setSelected(true);
                firstfour.setSelected(true);
                firstfif.setSelected(false);
                CommentGrade1 = 4;
                mQulityGrade.setText("非常满意");
                break;
            case R.id.first_star_level_fif:
                firstone.setSelected(true);
                firsttwo.setSelected(true);
                firstthree.setSelected(true);
                firstfour.setSelected(true);
                firstfif.setSelected(true);
                CommentGrade1 = 5;
                mQulityGrade.setText("无可挑剔");
                break;

            // Same pattern as the first row, writing CommentGrade2 and mServiceGrade.
            case R.id.secoud_star_level_one:
                secoudone.setSelected(true);
                secoudtwo.setSelected(false);
                secoudthree.setSelected(false);
                secoudfour.setSelected(false);
                secoudfif.setSelected(false);
                CommentGrade2 = 1;
                mServiceGrade.setText("差");
                break;
            case R.id.secoud_star_level_two:
                secoudone.setSelected(true);
                secoudtwo.setSelected(true);
                secoudthree.setSelected(false);
                secoudfour.setSelected(false);
                secoudfif.setSelected(false);
                CommentGrade2 = 2;
                mServiceGrade.setText("一般");
                break;
            case R.id.secoud_star_level_three:
                secoudone.setSelected(true);
                secoudtwo.setSelected(true);
                secoudthree.setSelected(true);
                secoudfour.setSelected(false);
                secoudfif.setSelected(false);
                CommentGrade2 = 3;
                mServiceGrade.setText("满意");
                break;
            case R.id.secoud_star_level_four:
                secoudone.setSelected(true);
                secoudtwo.setSelected(true);
                secoudthree.setSelected(true);
                secoudfour.setSelected(true);
                secoudfif.setSelected(false);
                CommentGrade2 = 4;
                mServiceGrade.setText("非常满意");
                break;
            case R.id.secoud_star_level_fif:
                secoudone.setSelected(true);
                secoudtwo.setSelected(true);
                secoudthree.setSelected(true);
                secoudfour.setSelected(true);
                secoudfif.setSelected(true);
                CommentGrade2 = 5;
                mServiceGrade.setText("无可挑剔");
                break;

            // Same pattern again, writing CommentGrade3 and mHelpGrade.
            case R.id.third_star_level_one:
                thirdone.setSelected(true);
                thirdtwo.setSelected(false);
                thirdthree.setSelected(false);
                thirdfour.setSelected(false);
                thirdfif.setSelected(false);
                CommentGrade3 = 1;
                mHelpGrade.setText("差");
                break;
            case R.id.third_star_level_two:
                thirdone.setSelected(true);
                thirdtwo.setSelected(true);
                thirdthree.setSelected(false);
                thirdfour.setSelected(false);
                thirdfif.setSelected(false);
                CommentGrade3 = 2;
                mHelpGrade.setText("一般");
                break;
            case R.id.third_star_level_three:
                thirdone.setSelected(true);
                thirdtwo.setSelected(true);
                thirdthree.setSelected(true);
                thirdfour.setSelected(false);
                thirdfif.setSelected(false);
                CommentGrade3 = 3;
                mHelpGrade.setText("满意");
                break;
            case R.id.third_star_level_four:
                thirdone.setSelected(true);
                thirdtwo.setSelected(true);
                thirdthree.setSelected(true);
                thirdfour.setSelected(true);
                thirdfif.setSelected(false);
                CommentGrade3 = 4;
                mHelpGrade.setText("非常满意");
                break;
            case R.id.third_star_level_fif:
                thirdone.setSelected(true);
                thirdtwo.setSelected(true);
                thirdthree.setSelected(true);
                thirdfour.setSelected(true);
                thirdfif.setSelected(true);
                CommentGrade3 = 5;
                mHelpGrade.setText("无可挑剔");
                break;

            case R.id.assess_btn: // 提交评价 publishes as the title bar's 发布 does
                // Performs a click on the view with id part_one, so the result depends on that
                // view's listener; this branch sends no request itself.
                findViewById(R.id.part_one).performClick();
                break;
            }
        }
    };

    // 监听器，接受处理后台发送过来的消息
    private void initRep()
    {
        // 加入对消息答复的处理
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_STRATEGY_COMBINATION, 400114, new ServiceChannelManager.MessageReceiver()
        {

            // Handles reply 400114 on SVC_STRATEGY_COMBINATION, registered once from onCreate.
            @Override
            public void onReceive(Message msg)
            {
                LogUtil.a(TAG, "onReceive 400114");
                // Dismissed before any check, so the spinner goes away on failure replies too.
                if (popWindowLoding != null)
                {
                    popWindowLoding.dismiss();
                }

                // A nonzero value in field 51 is only logged and keeps the screen open.
                int code = msg.getUInt32(51);
                // Field 54 is read and its value discarded.
                msg.getUInt32(54);
                // Parsed before the code check but used only when the code is 0.
                ResponseDao result = CombinationResponseParser.parseStatusResult(msg);

                if (code != 0)
                {
                    LogUtil.a(TAG, "0CODE");
                } else
                {

                    // An error flag returns without logging or closing the screen.
                    if (result.isMsgErr() == true)
                    {

                        return;
                    }

                    // Result 0 closes the activity; any other value logs a busy message and leaves
                    // the screen open so the user can publish again.
                    if (result.getResult() == 0)
                    {
                        LogUtil.a("评价成功");
                        ActivityCombinationAssess.this.finish();
                        
                    } else
                    {
                        LogUtil.a("服务器繁忙，请稍后在试");
                    }

                    // Runs for both result values, including after finish(), but not when isMsgErr
                    // returned early.
                    LogUtil.a(TAG, "isVisible="+isVisible);
                }

            }
        });
    }

    private void initReq()
    {
        // Shown before sending; the reply handler is the only place that dismisses it.
        popWindowLoding.show();
        // Arguments go in this order: publisher, receiver, combination, period, message ID,
        // comment, the three grades, public flag and order ID.
        StrategyRequests.sendStrategyConfig(selfcontext, publishUserID, reciveUserID,
                combID, periods, mseeageID, commentContent, CommentGrade1,
                CommentGrade2, CommentGrade3, isVisible, orderID);
    }
}
