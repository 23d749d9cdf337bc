/*
 * Shows a full-screen popup with a text explanation, centred on an anchor view. The text and the
 * click listeners are applied lazily on the first show and never again. The close image and the
 * dismiss area close the popup, while the inner content area absorbs clicks so they don't fall
 * through.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

/**
 * 亮点说明弹出窗口
 */
public class HighlightPopup extends PopupWindow
{
    private boolean firstShow = true;
    private Context context = null;
    private ImageView closeImage;
    private TextView contentText;
    private String content;
    private LinearLayout dismissLayout;
    private LinearLayout noDismissLayout;

    public HighlightPopup(Context context, String content)
    {
        super(context);
        this.context = context;
        this.content = content;
        initView();
    }

    private void initView()
    {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Filling the whole window lets the dismiss layout act as a backdrop that closes the popup
        // on tap.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets PopupWindow respond to outside touches.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(LayoutInflater.from(context).inflate(
            R.layout.pop_inves_highlight, null));

        closeImage = (ImageView) this.getContentView().findViewById(R.id.back);
        contentText = (TextView) this.getContentView().findViewById(
            R.id.highlight_content);
        dismissLayout = (LinearLayout) this.getContentView().findViewById(R.id.high_linear_dissmis);
        noDismissLayout = (LinearLayout) this.getContentView().findViewById(R.id.high_linear_no_dissmis);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show(View anchor)
    {
        // Runs setContent and bindListeners only once. A later change to the text needs a direct
        // setContent call.
        if (firstShow)
        {
            initOnce();
        }
        // CENTER with zero offsets places the popup in the middle of the anchor's window.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

    }

    private void initOnce()
    {
        firstShow = false;
        setContent();
        bindListeners();
    }

    public void setContent()
    {
        contentText.setText(content);
    }

    public void bindListeners()
    {
        closeImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        dismissLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Swallows clicks so that touching the content does not dismiss the popup
        noDismissLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

    }

    public int getScreenWidth()
    {
        return DensityUtils.getInstance(context).getScreenWidth();
    }

    /**
     * Returns half the gap between the screen width and getScreenWidth. Both values come from the
     * same DensityUtils query.
     */
    public int getXOffset()
    {
        return (DensityUtils.getInstance(context).getScreenWidth() - getScreenWidth()) / 2;
    }
}
