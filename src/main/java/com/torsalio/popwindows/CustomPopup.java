/*
 * Generic popup whose content view the caller supplies, either as a ready view or as a layout
 * resource. Id-based helpers then set text, click listeners and visibility on that view. Every
 * helper does nothing when no content view is set or the id is not found. show() wires
 * tap-to-dismiss on the root, installs the content view and only then shows the popup, so the
 * content must be set before show() is called.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.torsalio.tgw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义的窗口
 */
public class CustomPopup extends BasePopup {
    /**
     * Stays null until setContentView or inflateLayout runs, and every helper checks for that.
     */
    private View contentView;

    public View getContentView() {
        return contentView;
    }

    public CustomPopup(Activity activity) {
        super(activity);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void inflateLayout(@LayoutRes int layout) {
        // The layout is inflated with no parent and without attaching, so it is only a detached
        // tree until show() installs it.
        contentView = activity.getLayoutInflater().inflate(layout, null, false);
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        if (contentView != null) {
            View tmpView = contentView.findViewById(viewId);
            // A view that exists but is not a TextView is skipped without any error.
            if (tmpView != null && tmpView instanceof TextView) {
                ((TextView) tmpView).setText(text);
            }
        }
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener clickListener) {
        if (contentView != null) {
            View tmpView = contentView.findViewById(viewId);
            if (tmpView != null) {
                tmpView.setOnClickListener(clickListener);
            }
        }
    }

    public void setVisibility(@IdRes int viewId, int visibility) {
        if (contentView != null) {
            View tmpView = contentView.findViewById(viewId);
            if (tmpView != null) {
                tmpView.setVisibility(visibility);
            }
        }
    }

    private void bindListeners() {
        if (contentView != null) {
            // 背景点击则隐藏
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // 阻止内容事件穿透
            View tmpView = contentView.findViewById(R.id.ll_content);
            if (tmpView != null) {
                tmpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    @Override
    public void show() {
        // Listeners are rebound on every call, so showing the popup again keeps the same behavior.
        bindListeners();
        setCancelable(true);
        if(contentView != null) {
            setPopupView(contentView);
        }
        super.show();
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }

    /**
     * Marker annotation with no members. Its SOURCE retention keeps it only in the source code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupLayoutHint {

    }
}
