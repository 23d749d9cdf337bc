/*
 * Shows a screen-wide dropdown menu below an anchor with two entries. The disclaimer entry closes
 * the menu and opens a web page built from the app's base URL. The complaint entry closes the menu
 * and shows a PhoneNumberPop, whose confirm button starts a phone dial through ActivityNavigator.
 * The click listeners are bound once, on the first showMenu call.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;

public class ServiceMorePopup extends PopupWindow
{
    private boolean firstShow = true;
    private BaseActivity activity;
    private LinearLayout complaintLayout;
    private LinearLayout disclaimerLayout;

    public ServiceMorePopup(BaseActivity activity)
    {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView()
    {
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The menu is as wide as the screen, with its height wrapped to the content.
        this.setWidth(getPopupWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches close the dropdown.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(LayoutInflater.from(activity).inflate(
                R.layout.pop_inves_service_more, null));

        disclaimerLayout = (LinearLayout) this.getContentView().findViewById(R.id.linear_service_mianze);
        complaintLayout = (LinearLayout) this.getContentView().findViewById(R.id.linear_service_tousu);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showMenu(View anchor)
    {
        // bindListeners runs only on the first show, so the listeners are attached once.
        if (firstShow)
        {
            markShown();
        }
        // The horizontal offset follows the anchor's own scroll position, with no vertical offset.
        showAsDropDown(anchor, anchor.getScrollX(), 0);
    }

    private void markShown()
    {
        firstShow = false;
        bindListeners();
    }

    public void bindListeners()
    {
        disclaimerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the menu first so it is gone before the page opens.
                dismiss();
                AppCommonUtils.openWebPage(activity,AppCommonUtils
                        .getBaseUrl()+ "/mobile/show_text/mzsm");
            }
        });
        complaintLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();

                PhoneNumberPop phonePop = new PhoneNumberPop(activity,"");
                // Confirming strips hyphens from the number string and then dials it.
                phonePop.setConfirmListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String result = "";
                        result = result.replace("-", "");
                        ActivityNavigator.dialPhone(activity, result);
                    }
                });
                phonePop.show();
            }
        });

    }

    public int getPopupWidth()
    {
        return DensityUtils.getInstance(activity).getScreenWidth();
    }

    public int getXOffset()
    {
        // Half the gap between the screen width and the popup width, both taken from the same
        // DensityUtils query.
        return (DensityUtils.getInstance(activity).getScreenWidth() - getPopupWidth()) / 2;
    }
}
