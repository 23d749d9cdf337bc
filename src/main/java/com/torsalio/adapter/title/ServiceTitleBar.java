/*
 * Builds a title bar from the title_invest_service layout. It holds a back area, a title, a right
 * image with its own listener, two right-hand slots that show text or an image, a container for an
 * extra view, a content layout and a message-box entry with an unread badge. createView finds the
 * views and builds the badge, and bindEvents registers this object on five of them. onClick then
 * routes each click by view id to the matching listener or to a default action. The slot setters
 * set only a plain background on their images.
 */
package com.torsalio.adapter.title;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.callback.Executable;
import com.torsalio.im.session.UnreadBadge;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;

//投顾标题
public class ServiceTitleBar extends BaseTitleAdapter implements View.OnClickListener {


    private View rootView;
    private RelativeLayout backLayout;
    private FrameLayout contentLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView rightImage;
    private ImageView imageOne, imageTwo;
    private FrameLayout rightContainer;
    private FrameLayout partOne, partTwo;
    private RelativeLayout msgboxLayout;
    /**
     * Built only when the layout provides msg_num; showMsgBox skips it while it is null.
     */
    private Executable msgBadge;
    private TextView msgNum;
    private String title;
    private boolean showBack = true;
    /**
     * This is the Context given to super. onClick casts it to BaseActivity for the back and
     * message-box paths, so it has to be an activity.
     */
    private Context context;


    public ServiceTitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public ServiceTitleBar(Context context, boolean showBack) {
        super(context);
        this.context = context;
        this.showBack = showBack;
    }

    /**
     * All three start null, and onClick ignores a click whose listener has not been set.
     */
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private RigthClickListener rightListener;


    @Override
    protected View createView() {
        // The layout has to contain back, right_imag, title_to_msgbox_layout, part_one and
        // part_two, because bindEvents uses them without null checks.
        rootView = LayoutInflater.from(context).inflate(R.layout.title_invest_service, null);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.back);
        rightImage = (ImageView) rootView.findViewById(R.id.right_imag);
        imageOne = (ImageView) rootView.findViewById(R.id.image_one);
        imageTwo = (ImageView) rootView.findViewById(R.id.image_two);
        rightTextOne = (TextView) rootView.findViewById(R.id.tv_right_one);
        rightTextTwo = (TextView) rootView.findViewById(R.id.tv_right_two);
        partOne = (FrameLayout) rootView.findViewById(R.id.part_one);
        partTwo = (FrameLayout) rootView.findViewById(R.id.part_two);
        titleText = (TextView) rootView.findViewById(R.id.title_name);
        // Shows a title that setTitle stored before the layout was inflated.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        rightContainer = (FrameLayout) rootView.findViewById(R.id.fl_right);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_layout);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_rl);
        msgboxLayout = (RelativeLayout) rootView.findViewById(R.id.title_to_msgbox_layout);
        msgNum = (TextView) rootView.findViewById(R.id.msg_num);
        // Must come after the msg_num lookup, because the badge wraps that TextView.
        initMsgBadge();
        return rootView;
    }

    private void initMsgBadge() {
        if (msgNum != null) {
            msgBadge = new UnreadBadge(msgNum);
        }
    }

    @Override
    protected void bindEvents() {
        // Five views are registered, the right image included; imageOne and imageTwo are not given
        // this listener here.
        backLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        msgboxLayout.setOnClickListener(this);
        partOne.setOnClickListener(this);
        partTwo.setOnClickListener(this);
    }

    /**
     * Must be called after createView, because msgboxLayout is dereferenced. Each call runs the
     * badge again.
     */
    public void showMsgBox() {
        if (msgBadge != null) {
            msgBadge.execute();
        }
        msgboxLayout.setVisibility(View.VISIBLE);
    }


    public void onResume() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A stored back listener takes over completely, and the activity is then left
                // open.
                if (backListener != null) {
                    backListener.onBackClick(v);
                } else {
                    // Throws ClassCastException if the context is not a BaseActivity.
                    if (context != null) {
                        ((BaseActivity) context).finish();
                    }
                }

                break;
            // The right listener is called without the clicked View, unlike the other callbacks.
            case R.id.right_imag:
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
                break;
            case R.id.title_to_msgbox_layout:
                // Logged-out users are sent to login and register, and logged-in users to the
                // message box.
                if (!AppCommonUtils.isLoggedInFlag()) {
                    ActivityNavigator.startLoginAndRegister((BaseActivity) context);
                } else {
                    ActivityNavigator.startMessageBox((BaseActivity) context);
                }
                break;
            // The image id and its part id fall into one case, so both call the first listener.
            case R.id.image_one:
            case R.id.part_one:
                if (firstListener != null) {
                    firstListener.onClickFirstImage(v);
                }
                break;
            case R.id.image_two:
            case R.id.part_two:
                if (secondListener != null) {
                    secondListener.onClickFirstSecond(v);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Blank input leaves the current title. The field keeps a trimmed copy while a live view gets
     * the raw string, so " News " is stored as "News" but shown as " News " if the view already
     * exists.
     */
    public void setTitle(String title) {
        if (!AppCommonUtils.isEmptyString(title)) {
            this.title = title.toString().trim();

            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; before createView the call has no effect.
     */
    public void setTitleVisibility(int visiable) {
        if (titleText != null) {
            titleText.setVisibility(visiable);
        }
    }

    /**
     * Stores the listener, then shows the image and sets res as its image content rather than its
     * background, as the slot setters do. Unlike those setters, there is no early return when res
     * is 0.
     */
    public void setRightImage(int res, RigthClickListener listener) {
        this.rightListener = listener;
        if (rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
        }
        rightImage.setImageResource(res);
    }

    /**
     * Assigned in createView together with the other views, and null before that.
     */
    private TextView rightTextOne;
    private TextView rightTextTwo;

    public void setFirstItem(String text, FirstClickListener listener) {
        setFirstItem(text, 0, listener);
    }

    public void setFirstItem(int res, FirstClickListener listener) {
        setFirstItem("", res, listener);
    }

    public void setSecondItem(int res, SecondClickListener listener) {
        setSecondItem("", res, listener);
    }

    /**
     * Non-empty text wins whenever its view exists, and res is then ignored. Empty text with res 0
     * returns before the listener is stored, so any earlier listener is kept. Views are only made
     * visible here, never hidden.
     */
    public void setFirstItem(String text, int res, FirstClickListener listener) {
        if (TextUtils.isEmpty(text) && 0 == res){
            return;
        }
        this.firstListener = listener;
        if (!TextUtils.isEmpty(text) && null != rightTextOne) {
            rightTextOne.setVisibility(View.VISIBLE);
            rightTextOne.setText(text);
        } else if (0 != res) {
            if (imageOne != null) {
                imageOne.setVisibility(View.VISIBLE);
            }
            imageOne.setBackgroundResource(res);
        }
    }

    /**
     * Same rules as setFirstItem, for the second slot and its listener.
     */
    public void setSecondItem(String text, int res, SecondClickListener listener) {
        if (TextUtils.isEmpty(text) && 0 == res){
            return;
        }
        this.secondListener = listener;
        if (!TextUtils.isEmpty(text) && null != rightTextOne) {
            rightTextTwo.setVisibility(View.VISIBLE);
            rightTextTwo.setText(text);
        } else if (0 != res) {
            if (imageTwo != null) {
                imageTwo.setVisibility(View.VISIBLE);
            }
            imageTwo.setBackgroundResource(res);
        }
    }

    public void setBackListener(ServiceTitleBackListener listener) {
        this.backListener = listener;
    }

    private ServiceTitleBackListener backListener;

    /**
     * Replaces the contents of the fl_right container with this single view and makes it visible;
     * a null view leaves it as it was. Call it only after createView.
     */
    public void setCenterView(View view) {
        if (null != view) {
            rightContainer.setVisibility(View.VISIBLE);
            rightContainer.removeAllViews();
            rightContainer.addView(view);
        }
    }

    /**
     * Alpha runs from 0 (invisible) to 1 (opaque); calls before createView are ignored.
     */
    public void setTitleAlpha(float percent) {
        if (null != titleText) {
            titleText.setAlpha(percent);
        }
    }

    private FrameLayout getContentLayout() {
        return this.contentLayout;
    }

    /**
     * This setter and the following two change the fl_layout container and are ignored until
     * createView has run.
     */
    public void setContentAlpha(float percent) {
        if (getContentLayout() != null) {
            getContentLayout().setAlpha(percent);
        }
    }

    public void setContentColor(int color) {
        if (getContentLayout() != null) {
            getContentLayout().setBackgroundColor(color);
        }
    }

    public void setContentBackground(int resId) {
        if (getContentLayout() != null) {
            getContentLayout().setBackgroundResource(resId);
        }
    }

    /**
     * Has no null check, so it must come after createView.
     */
    public void setRootColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * When set, it replaces finishing the activity on a back click.
     */
    public interface ServiceTitleBackListener {
        void onBackClick(View v);
    }

    public interface RigthClickListener {
        void onRightClick();
    }

    public interface FirstClickListener {
        void onClickFirstImage(View v);
    }

    /**
     * Called for clicks on part_two or image_two, with the clicked view.
     */
    public interface SecondClickListener {
        void onClickFirstSecond(View v);
    }

}
