// Stand-in for handmark Android-PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library.PullToRefreshBase): a vertical
// layout around a scrollable view; pulling it down at its start (or up at its end) past the header's height and letting
// go refreshes it and calls the app's refresh listener, and onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The app's own addition: told once the view is ready for its first refresh. */
    public interface OnInitListener {
        void onInitOk();
    }

    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mInitialised;
    private boolean mIsBeingDragged;
    private float mInitialX;
    private float mInitialY;
    private int mTouchSlop;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mInitialised = true;
    }

    /** Children declared inside this view in a layout go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInitialised && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLoadingDrawable(Drawable drawable) {
                mHeaderLayout.setLoadingDrawable(drawable);
                mFooterLayout.setLoadingDrawable(drawable);
            }
        };
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            if (!isRefreshing()) {
                mCurrentMode = mode.permitsPullFromEnd() && !mode.permitsPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            mCurrentMode = mMode.permitsPullFromEnd() && !mMode.permitsPullFromStart() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    private void setState(State state, boolean doScroll) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        layout.onState(state);
        switch (state) {
            case RESET:
                setLayoutHeight(mHeaderLayout, 0);
                setLayoutHeight(mFooterLayout, 0);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setLayoutHeight(layout, layout.getContentSize());
                if (doScroll) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callRefreshListener();
                        }
                    });
                } else {
                    callRefreshListener();
                }
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    // Pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isRefreshing() || !(mMode.permitsPullFromStart() || mMode.permitsPullFromEnd())) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                mIsBeingDragged = true;
                mCurrentMode = Mode.PULL_FROM_END;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                if (mIsBeingDragged) {
                    LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
                    float delta = mCurrentMode == Mode.PULL_FROM_END ? mInitialY - event.getY() : event.getY() - mInitialY;
                    int distance = Math.max(0, Math.round(delta / FRICTION));
                    setLayoutHeight(layout, distance);
                    State state = distance >= layout.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (state != mState) {
                        mState = state;
                        layout.onState(state);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
