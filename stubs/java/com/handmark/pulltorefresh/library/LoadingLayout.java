// Stand-in for handmark Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library.internal.LoadingLayout, kept in
// the library package): the header or footer shown while pulling and refreshing, an icon and a label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final ImageView icon;
    private final TextView label;
    private final int contentSize;

    LoadingLayout(Context context, boolean header) {
        super(context);
        contentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        label = new TextView(context);
        inner.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inner.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentSize, header ? Gravity.BOTTOM : Gravity.TOP));
    }

    int getContentSize() {
        return contentSize;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    void onState(PullToRefreshBase.State state) {
        switch (state) {
            case PULL_TO_REFRESH:
                label.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                label.setText("放开以刷新");
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                label.setText("正在载入...");
                break;
            default:
                label.setText("");
                break;
        }
    }
}
