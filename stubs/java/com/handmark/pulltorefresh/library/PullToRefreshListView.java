// Stand-in for handmark Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library.PullToRefreshListView): a
// pull-to-refresh ListView. As in the library, the list carries one frame of its own as header and one as footer, so
// item positions given to click listeners count that header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context) {
            /** As in the library, an empty view set on the list goes to this frame, which shows it in the list's place. */
            @Override
            public void setEmptyView(View emptyView) {
                if (emptyView == null || emptyView.getParent() == getRefreshableViewWrapper()) {
                    super.setEmptyView(emptyView);
                } else {
                    PullToRefreshListView.this.setEmptyView(emptyView);
                }
            }
        };
        listView.setId(android.R.id.list);
        FrameLayout header = new FrameLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footer, null, false);
        return listView;
    }
}
