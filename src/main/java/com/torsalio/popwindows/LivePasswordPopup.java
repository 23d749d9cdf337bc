/*
 * Asks for the password of a private live room and decides whether the hosting activity survives.
 * The popup shows the room title with a grey suffix and the user's icon, and it is made
 * non-cancelable. The cancelled flag starts true: enter sets it false and delete sets it true, and
 * both then dismiss. onDismiss finishes the activity whenever the flag is still true.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.image.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class LivePasswordPopup extends BasePopup
{
    private final String TAG = LivePasswordPopup.class.getSimpleName();
    
    Button enterButton;
    Button deleteButton;
    EditText passwordEdit;
    CircleImageView userIcon;
    TextView titleText;
    String roomTitle = "";
    String userId;
    /**
     * Defaults to true, so any dismissal that doesn't go through the default enter handler closes
     * the activity.
     */
    public boolean cancelled = true;
    Activity activity;

    public LivePasswordPopup(Activity activity, String roomTitle,String userId)
    {
        super(activity);
        this.activity = activity;
        this.roomTitle = roomTitle;
        this.userId = userId;
        LogUtil.log(TAG, userId + "");
        initView();
        bindListeners();
        
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call overwrites the previous one, so adjust-resize is the mode in effect.
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Replaces the enter handler set in bindListeners, so enter no longer clears cancelled or
     * dismisses. The given listener must do that itself.
     */
    public void setOnEnterListener(final View.OnClickListener listener)
    {
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the EditText as the clicked view so the listener can read the typed
                // password.
                listener.onClick(passwordEdit);
            }
        });
    }

    public void initView()
    {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popwindows_live_room_pass, null);
        enterButton = (Button) view.findViewById(R.id.into_live_room);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        passwordEdit = (EditText) view.findViewById(R.id.pass_text);
        userIcon = (CircleImageView) view.findViewById(R.id.userIcon);
        titleText = (TextView) view.findViewById(R.id.title_text);
        ImageHelper.getInstance().displayInternal(this.activity,
                userId,
                userIcon, 2, R.drawable.face_default,
                R.drawable.face_default);
        // Html.fromHtml renders the font tag, giving a plain room title followed by a grey notice.
        String html = roomTitle
                + "<font color='#999999'>开启了私密模式</font>";
        titleText.setText(Html.fromHtml(html));
        setCancelable(false);
        setPopupView(view);
    }

    public void bindListeners()
    {
        enterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setCancelled(false);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setCancelled(true);
            }
        });
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
        dismiss();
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
        // Only a cancelled dismissal finishes the activity, and only if one was given.
        if (cancelled)
        {
            if (activity != null)
            {
                activity.finish();
            }
        }
    }
}
