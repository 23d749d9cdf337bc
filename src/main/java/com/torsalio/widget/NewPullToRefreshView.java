/*
 * Wraps a pull-to-refresh frame, which acts as its own refresh handler. A pull is allowed only
 * while refreshing is enabled and the watched content is scrolled to its top. When a refresh
 * begins, the registered listener is told, and callers end it with onMyRefreshComplete. A refresh
 * can also be started from code after a short delay. Touch dispatch skips the frame's pull
 * handling while a child has asked its parents not to intercept, and each lifted or cancelled
 * gesture resets that request.
 */
package com.torsalio.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.torsalio.callback.RefreshSetup;
import com.torsalio.widget.refresh.PullToRefreshConfigurator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class NewPullToRefreshView extends PtrFrameLayout implements PtrHandler {

	private final String TAG = NewPullToRefreshView.class.getSimpleName();

	public static final int DISABLED = 0x0;
	public static final int PULL_FROM_START = 0x1;
	public static final int PULL_FROM_END = 0x2;
	public static final int BOTH = 0x3;
	public static final int MANUAL_REFRESH_ONLY = 0x4;

	private boolean disallowInterceptTouchEvent;

	/**
	 * Gates both checkCanDoRefresh and onRefreshBegin, so turning it off stops new pulls and
	 * silences the listener for one already starting.
	 */
	private boolean canRefresh = true;

	/**
	 * When set, this view's scroll position decides whether a pull may start, in place of the
	 * library's check on the content view.
	 */
	private View selfControllView;

	private RefreshListen listen;
	
	private RefreshSetup initIf = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;

		}
	};

	public NewPullToRefreshView(Context context) {
		super(context);
		init();
	}

	public NewPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * This runs from every constructor, and initIf is still null at that point, so the default
	 * configurator is always the one applied. A setup given to setRefreshViewInitIf later is only
	 * stored, because init runs only from the constructors.
	 */
	private void init() {
		if(initIf == null)
		{
			initIf = new PullToRefreshConfigurator();
		}
		
		initIf.setupRefresh(getContext(), this);
		setPtrHandler(this);
	}
	
	public void setRefreshViewInitIf(RefreshSetup initIf) {
		this.initIf = initIf;
	}

	public void setMyMode(int mode) {
	}

	public void onMyRefreshComplete() {
		this.refreshComplete();
	}

	public boolean getRefreshingState() {
		return this.isRefreshing();
	}

	/**
	 * autoRefresh runs 100 ms after this call, on the looper of the thread that created the
	 * handler.
	 */
	public void setViewRefreshing() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				autoRefresh();
			}
		}, 100);

	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setOnPullToRefresh(RefreshListen listen) {
		this.listen = listen;
	}

	/**
	 * The checks run in order: if refreshing is disabled, the answer is false; if a
	 * self-controlled view is set, a pull is allowed only once that view can no longer scroll up;
	 * otherwise the library's default content check decides.
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {

		if (!canRefresh) {
			return canRefresh;
		}

		if (selfControllView != null) {

			return !selfControll(selfControllView);
		}

		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout arg0) {

		if (listen != null && canRefresh) {
			listen.onPullDownToRefresh(arg0);
		}

	}

	public void setSelfControllView(View view) {
		this.selfControllView = view;
	}

	// Returns true while the view can still scroll up
	private boolean selfControll(View v) {
		boolean controll = true;

		// Before API 14, a list counts as scrolled down if its first visible row is past position
		// 0 or the first child's top lies above the top padding. An empty list counts as at the
		// top. Other views use their scrollY.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (v instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) v;
				controll = (absListView.getChildCount() > 0)
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
								.getChildAt(0).getTop() < absListView
								.getPaddingTop());
			} else {
				controll = v.getScrollY() > 0;
			}

		} else {
			controll = v.canScrollVertically(-1);
		}

		return controll;
	}

	/**
	 * Records the request so dispatchTouchEvent can route later events around the frame's pull
	 * handling.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		disallowInterceptTouchEvent = disallowIntercept;

		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	/**
	 * The reset on UP or CANCEL happens before the check. For example, if a child asks on MOVE,
	 * the moves bypass pull handling, but the UP clears the flag and goes through the normal frame
	 * dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		switch (action) {
		// Lifting the finger or a cancel clears the request, so the next gesture can pull to refresh again.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			break;
		}

		return disallowInterceptTouchEvent ? dispatchTouchEventSupper(ev) :
				super.dispatchTouchEvent(ev);
	}

	/**
	 * Called from onRefreshBegin, with the frame that began refreshing.
	 */
	public interface RefreshListen {
		void onPullDownToRefresh(PtrFrameLayout arg0);
	}
}
