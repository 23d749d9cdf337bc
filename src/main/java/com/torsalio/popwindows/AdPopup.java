/*
 * Shows an ad in a popup, either as a rounded-corner image or, when no bitmap is given, as a title
 * and text dialog parsed from the ad's content, with a go button only when the ad has a link.
 * Tapping the image or the go button routes the ad's link URL through DeepLinkRouter and then
 * closes; the close button, cancel button and surrounding area close without routing. With a
 * nonzero delay, show() schedules a Timer task that posts message 0 to a Handler, so the timed
 * dismissal runs on the handler's thread rather than the timer's. The timer is created in initView
 * and is cancelled and set to null by every close path.
 */
package com.torsalio.popwindows;

import com.torsalio.utils.AppCommonUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.ad.ADInfoDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.DeepLinkRouter;
import com.torsalio.tgw.R;
import com.torsalio.utils.BitmapUtils;
import com.torsalio.widget.FitXYImageView;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class AdPopup extends BasePopup implements Serializable
{

    public static final String      TAG            = AdPopup.class.getSimpleName();
    private Activity                activity;
    private RelativeLayout          parentLayout;                                   // 消失区域
    private FitXYImageView          adImage;                                        // 被显示的广告图片
    private ImageView               closeButton;
    private Bitmap                  bitmap;                                         // 当前生成的广告图片
    private Timer                   timer;                                          // 计时器
    private int                     delaySeconds   = -1;                            // 显示的时间（秒）；0：不计时
    /**
     * Ad record that supplies the content string parsed in text mode and the link URL dispatched
     * by the image and go button taps.
     */
    private ADInfoDao.DataBean.InfoBean adInfo;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Created as a field when the popup is constructed, so it is bound to the Looper of the
     * constructing thread; message 0 from HideTimerTask arrives here and closes the ad on that
     * thread instead of on the Timer's background thread.
     */
    Handler                         handler        = new Handler()
                                                   {
                                                       @Override
                                                       public void handleMessage(Message msg)
                                                       {
                                                           if (msg.what == 0)
                                                           {
                                                               dismissAd();
                                                               return;
                                                           }
                                                       }
                                                   };

    /**
     * 无图片时显示文字广告
     */
    public AdPopup(Activity activity, Bitmap bitmap, int delaySeconds, ADInfoDao.DataBean.InfoBean adInfo)
    {
        super(activity);
        this.activity = activity;
        this.bitmap = bitmap;
        this.delaySeconds = delaySeconds;
        this.adInfo = adInfo;
        // initView must run before bindListeners, because the listeners are attached to views that
        // initView looks up; the handler field is already set here because field initializers run
        // right after super().
        initView();
        bindListeners();
        initExtras();
    }


    /**
     * Passes a delay of 0, which show() treats as no automatic hiding.
     */
    public AdPopup(Activity activity, Bitmap bitmap, ADInfoDao.DataBean.InfoBean adInfo){
        this(activity, bitmap, 0, adInfo);
    }

    private void initView()
    {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_ad, null);
        parentLayout = (RelativeLayout) contentView.findViewById(R.id.parent_layout);
        RelativeLayout layout_image = (RelativeLayout) contentView.findViewById(R.id.rl_image_ad);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        adImage = (FitXYImageView) contentView.findViewById(R.id.iv_ad);
        RelativeLayout layout_text = (RelativeLayout) contentView.findViewById(R.id.rl_text_ad);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        View view_vertical = contentView.findViewById(R.id.view_vertical_divide);
        confirmButton = (Button) contentView.findViewById(R.id.btn_go);


        // A null bitmap selects the text layout, otherwise the image layout; exactly one of the
        // two containers is made visible.
        if (bitmap == null)
        {
            layout_text.setVisibility(View.VISIBLE);
            layout_image.setVisibility(View.GONE);
            // If there is no content, or parseContentData returns null, the title, text and
            // buttons keep the state they were inflated with.
            if(adInfo!=null&&!TextUtils.isEmpty(adInfo.getContent())){
                ADInfoDao.ContentData contentData = ADInfoDao.parseContentData(adInfo.getContent());
                if(contentData!=null) {
                    tv_title.setText(contentData.getTktitle());
                    tv_content.setText(contentData.getText());
                    // With a link, the divider and go button are shown next to cancel; without
                    // one, go and the divider are hidden and cancel switches to the _all
                    // background variant.
                    if(!TextUtils.isEmpty(adInfo.getLinkURL())){
                        view_vertical.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        cancelButton.setBackgroundResource(R.drawable.bg_btn_dialog_confirm_cancel);
                    }else{
                        view_vertical.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        cancelButton.setBackgroundResource(R.drawable.bg_btn_dialog_confirm_cancel_all);
                    }
                }

            }

        }
        else
        {
            layout_image.setVisibility(View.VISIBLE);
            layout_text.setVisibility(View.GONE);
            // Reassigns the field to the result of roundCornerBitmap with a radius argument of 10,
            // so the image view and later code use that result.
            bitmap = AppCommonUtils.roundCornerBitmap(bitmap,10);
            adImage.setImageBitmap(bitmap);
        }
        // The timer exists from construction on, even when delaySeconds is 0; show() schedules on
        // it without a null check.
        timer = new Timer();
        setCancelable(true);
        setPopupView(contentView);
    }

    public void show()
    {
        super.show();
        // Any nonzero delay schedules a single hide; for example, delaySeconds 5 schedules
        // HideTimerTask after 5 * 1000 = 5000 ms.
        if (delaySeconds != 0)
        {
            HideTimerTask hide = new HideTimerTask();
            timer.schedule(hide, delaySeconds * 1000);
        }
    }

    private void bindListeners()
    {
        // Tapping the surrounding area closes the ad without following its link; the timer is
        // stopped first so no timed hide runs afterwards.
        parentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                dismissAd();
            }
        });
        adImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The link URL is parsed into a command bean and dispatched through the activity,
                // which is cast to BaseActivity inside the try. The timer is stopped and the popup
                // closed only when dispatch returns normally; if it throws, the trace is printed
                // and the popup stays open. A null adInfo makes the tap do nothing.
                if(adInfo!=null){
                    PublicPlamDao cmdBean = DeepLinkRouter.parseCmdUrl(adInfo.getLinkURL());
                    String cmdInfo = cmdBean.getCmdAction();
                    try
                    {
                        DeepLinkRouter.dispatchCmd((BaseActivity) activity, cmdInfo, cmdBean);
                        if (timer != null)
                        {
                            timer.cancel();
                            timer = null;
                        }
                        dismissAd();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The close and cancel buttons behave like tapping outside: stop the timer, then dismiss.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                dismissAd();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                dismissAd();
            }
        });
        // Uses the same routing as the image tap; initView makes this button visible only in text
        // mode when the link URL is not empty.
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(adInfo!=null){
                    PublicPlamDao cmdBean = DeepLinkRouter.parseCmdUrl(adInfo.getLinkURL());
                    String cmdInfo = cmdBean.getCmdAction();
                    try
                    {
                        DeepLinkRouter.dispatchCmd((BaseActivity) activity, cmdInfo, cmdBean);
                        if (timer != null)
                        {
                            timer.cancel();
                            timer = null;
                        }
                        dismissAd();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initExtras()
    {

    }

    /**
     * Runs on the Timer's own thread, so it only posts message 0 and leaves the view work to
     * handler.
     */
    private class HideTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            handler.sendEmptyMessage(0);
        }
    }

    private void dismissAd()
    {
        // Cancels the timer and drops the bitmap and timer references.
        if (timer != null)
        {
            // Timer.cancel() discards a hide task that has not run yet, and calling it again on an
            // already cancelled timer has no effect.
            timer.cancel();
        }
        dismiss();
        bitmap = null;
        timer = null;
    }

    @Override
    protected boolean isFocusable()
    {
        return true;
    }

    @Override
    protected void onShow()
    {

    }

    @Override
    protected void onDismiss()
    {
        // Stops a pending hide when the popup is dismissed, so the timed task cannot fire after
        // the popup has closed, whichever route led to the dismissal.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        
    }

}
