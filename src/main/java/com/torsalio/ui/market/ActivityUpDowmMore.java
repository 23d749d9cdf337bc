/*
 * Shows a server-ranked list of stocks with fast rises or falls and keeps it current by polling. A
 * one-shot TimerTask posts a message to a main-thread Handler, which calls getData. getData
 * cancels any pending task and, while the activity is active, requests the list; the response
 * handler then schedules the next task, so at most one poll waits at a time. The shared flag
 * active, cleared by scrolling and onPause, halts the cycle. Each row's horizontal scroller joins
 * mHScrollViews so newly created rows line up with the current horizontal offset.
 */
package com.torsalio.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.api.retrofit.ResponseCallback;
import com.torsalio.api.retrofit.RetrofitBoardService;
import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNoStaturBarActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.dao.market.FiveDown;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.MoneyFormatter;
import com.torsalio.widget.CHScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚动股票信息界面
 */
public class ActivityUpDowmMore extends BaseNoStaturBarActivity {
    private int upColor;// 上涨的颜色(不开平)
    private int downColor;// 下跌的颜色(不开平)
    private BaseActivity activity = ActivityUpDowmMore.this;
    private int linkColor;

    /**
     * Read from the intent in getResult and sent to the server as updownstate.
     */
    private int sortType = 1;// 1=快速涨幅,2=快速跌幅榜
    /**
     * Sent unchanged as sortstate; it stays 5 when the intent carries no such extra.
     */
    private int sortState = 5;
    private String title = "";
    private static final String TAG = ActivityUpDowmMore.class.getSimpleName();

    private UpDownAdapter adapter = null;
    private ArrayList<FiveDown.DataBean> dataList = new ArrayList<>();

    private PullToRefreshListView listView;

    /**
     * Every request asks for the first 60 rows, and pageStart is never advanced, so each response
     * replaces the whole list.
     */
    private int pageStart = 0;
    private int pageSize = 60;

    /**
     * Message code for a poll tick; as a final int with a constant initializer, it can serve as a
     * switch case label in the Handler.
     */
    private final int initialState = 1;

	/**
	 * Created lazily by cancelRefreshTask and reused for every scheduled RefreshTask.
	 */
	private Timer refreshTimer = null;
	private TimerTask refreshTask = null;
	private Handler handler = null;

    /**
     * False while the list scrolls or the activity is paused. getData and setTimerTask then do
     * nothing, so the poll cycle stays stopped until the list stands still again, a pull-down
     * refresh or onResume.
     */
    private boolean active = true;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_scroll_up_dowm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHandle must run before setTimerTask because a fired task posts to handler. getResult
        // fills title before initActionBar uses it, and initView creates listView before
        // initListener attaches to it.
        initHandle();
        getResult();
        initView();
        initActionBar();
        initListener();
        setTimerTask();
    }

    // 获取传来的数据
    public void getResult() {
        // Defaults are 1 for fast rise and 5 for the sort state; a sortType other than 1 or 2
        // leaves the title empty.
        sortType = getIntent().getIntExtra("BUNDLE_STOCK_SORTTYPE", 1);
        sortState = getIntent().getIntExtra("BUNDLE_STOCK_SORTSTATE", 5);
        addStatisMap("sortType",sortType);
        addStatisMap("sortstate",sortState);
        if (sortType == 1) {
            title = "快速涨幅";
        } else if (sortType == 2) {
            title = "快速跌幅榜";
        }
    }

    // 初始化工具栏
    public void initActionBar() {
        setTitleText(title);
        setRightIconAndClickFirst(R.drawable.fragment_home_find, new BaseNormalActivity.IconTextClickListener() {
            @Override
            public void onIconTextClick(View iconTextView) {
                startSearch();

            }
        });

    }

    private void startSearch() {
        startActivity(new Intent(activity, ActivityCommonSearch.class));
    }

    // 初始化组件
    public void initView() {
        upColor = getResources().getColor(R.color.unify_stock_red);// 上涨的颜色(不开平)
        downColor = getResources().getColor(R.color.unify_stock_red);// 下跌的颜色(不开平)
        linkColor = getResources().getColor(R.color.stock_link);
        CHScrollView csv = (CHScrollView) findViewById(R.id.item_scroll_title);
        // The header scroller is registered first, so addHViews can align the first data row with
        // it.
        mHScrollViews.add(csv);
        listView = (PullToRefreshListView) findViewById(R.id.pullView);
        // Starts with both pull directions. The first successful response narrows this to
        // PULL_FROM_START, and pull-up does nothing in any case.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new UpDownAdapter();
        listView.setFocusable(false);
        listView.setAdapter(adapter);
    }

    // 初始化监听器
    public void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling clears active, so a tick that fires mid-scroll only cancels. When the
                // list returns to idle, setTimerTask restarts the cycle; during scrolling that
                // call does nothing.
                active = scrollState == SCROLL_STATE_IDLE;
                setTimerTask();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down requests directly without checking active, and its response schedules
                // the next tick again.
                getFiveUpOrDown(sortType, sortState);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here run one above dataList indexes, so position 1 maps to index 0;
                // positions outside the list are ignored.
                int pos = position - 1;
                if (pos >= 0 && pos < dataList.size()) {
                    LogUtil.print("item");
                }
            }
        });
    }

    // 为listview的正文部分做服务
    private class UpDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            UpDownViewHolder holder = null;
            // Rows are inflated only when the ListView has none to reuse. Only then is the row's
            // scroller passed to addHViews, so each scroller is registered once.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_chscroll_up_dowm, null);
                CHScrollView chscv = (CHScrollView) convertView.findViewById(R.id.item_scroll);
                addHViews(chscv);
                holder = new UpDownViewHolder();
                holder.codeView = (TextView) convertView.findViewById(R.id.code);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.priceView = (TextView) convertView.findViewById(R.id.text_price);
                holder.rightTextView = (TextView) convertView.findViewById(R.id.text_right_text);
                holder.upDownView = (TextView) convertView.findViewById(R.id.text_up_down);
                convertView.setTag(holder);
            } else {
                holder = (UpDownViewHolder) convertView.getTag();
            }
            final FiveDown.DataBean bean = dataList.get(position);
            holder.nameView.setText(bean.getSecuname());// 名称
            holder.codeView.setText(bean.getSecucode());// 代码

            String price = MoneyFormatter.formatTwoDecimals(bean.getPrice());// 最新
			holder.priceView.setText(price);

            // Rates arrive as fractions: 0.0123 goes to the formatter as 1.23, while the color
            // lookup gets the unscaled value.
            double updownRate  = bean.getFivedown_scope();
            String upDownRate = MoneyFormatter.formatSignedPercentTwo(updownRate * 100);
            holder.rightTextView.setText(upDownRate);
            int color = AppCommonUtils.getColorResByChange(updownRate);
            int rightColor = getResources().getColor(color);
            holder.rightTextView.setTextColor(rightColor);

            double upDown = bean.getUpdownScope();
            String upDownStr = MoneyFormatter.formatSignedPercentTwo(upDown * 100);
            holder.upDownView.setText(upDownStr);
            // Price and overall change share the color derived from updownScope, not from the
            // fast-move rate.
            int leftColor = AppCommonUtils.getColorResByChange(upDown);
            int leftFloatColor = getResources().getColor(leftColor);
            holder.priceView.setTextColor(leftFloatColor);
            holder.upDownView.setTextColor(leftFloatColor);

            // 以下是各个子view的点击响应事件
            View.OnClickListener click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNavigator.startStockInfoByBean(activity, bean);
                }
            };
            // A new listener is built on every bind, so a reused row opens the bean it now shows.
            // The name and code views get no listener.
            View[] views = new View[] { holder.priceView, holder.rightTextView, holder.upDownView };
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(click);
                }
            }
            return convertView;
        }
    }

    // listview某行的信息存储
    public final class UpDownViewHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView upDownView;
        TextView rightTextView;
    }

    /**
     * 刷新界面
     */
    public void getFiveUpOrDown(int fiveType, int sortState) {
        // Sends start, count, direction and sort state to the board API asynchronously. Both
        // callbacks end the pull-to-refresh spinner first.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start", pageStart);
        params.put("count", pageSize);
        params.put("updownstate", fiveType);
        params.put("sortstate", sortState);
        RetrofitBoardService.iAllBallApi.getFiveUpDownList(params)
                .enqueue(new ResponseCallback<FiveDown>() {
                    // 处理接口返回
                    @Override
                    public void onResoponse(FiveDown fiveDown) {
                        listView.onRefreshComplete();
                        LogUtil.log(TAG, "取得跌幅信息");
                        // A null body or a nonzero error code leaves the list unchanged and
                        // schedules no next tick from here.
                        if (fiveDown == null || fiveDown.getErrCode() != 0) {
                            return;
                        }
                        List<FiveDown.DataBean> falls = fiveDown.getData();
                        // The new rows replace dataList wholesale before the adapter is notified,
                        // and then the next tick is scheduled.
                        if (falls != null && falls.size() >= 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            dataList.clear();
                            dataList.addAll(falls);
                            adapter.notifyDataSetChanged();
                            setTimerTask();
                        }
                    }

					@Override
					public void onError(Throwable throwable) {
                        LogUtil.log(TAG, "取得跌幅信息异常");
						listView.onRefreshComplete();
                        // A failed request still schedules the next tick, so polling continues.
                        setTimerTask();
					}
				});
    }

    // 请求数据
    public void getData() {
        // Cancelling first drops any task still queued, so a call from onResume or from a tick
        // never leaves two tasks pending.
        cancelRefreshTask();
        if (active) {
			getFiveUpOrDown(sortType, sortState);
		}
	}

	private void cancelRefreshTask() {
		// refreshTimer starts null, so setTimerTask and onDestroy rely on this to create it before
		// use.
		if( refreshTimer == null ) {
			refreshTimer = new Timer();
		}
		if (refreshTask != null) {
			refreshTask.cancel();
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing active and cancelling the task stops polling while paused. A request already in
        // flight still completes, but its setTimerTask call then does nothing.
        active = false;
        cancelRefreshTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches at once rather than waiting an interval; the response schedules the tick after
        // that.
        cancelRefreshTask();
        active = true;
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelRefreshTask guarantees refreshTimer exists before cancel is called on it, and
        // cancelling the Timer ends its background thread.
        cancelRefreshTask();
        refreshTimer.cancel();
    }

    // 发送消息给主线程的Handler
	public void sendUIOnTimer() {
		// Runs on the Timer thread; the message moves the tick to the Handler, so getData and the
		// list updates run on the main thread.
		handler.obtainMessage(initialState).sendToTarget();
	}

	public void initHandle() {
		// Built during onCreate, so it is bound to the main thread's Looper.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//  查询接口轮询
				case initialState:
					getData();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 设置定时任务
	public void setTimerTask() {
		// Does nothing while inactive; otherwise it replaces any pending task with a new one-shot
		// RefreshTask that fires after the configured interval. A cancelled TimerTask cannot be
		// scheduled again, which is why a new instance is made each time.
		if(active) {
			cancelRefreshTask();
			refreshTask = new RefreshTask();
            refreshTimer.schedule(refreshTask,App.getApp().getConfigHelper().getInterval());
		}
	}

    private class RefreshTask extends TimerTask {
		@Override
        public void run() {
            // Only forwards the tick; the request itself happens later on the main thread.
            sendUIOnTimer();
        }
    }

	public void addHViews(final CHScrollView chscv) {
		// If the last registered scroller is offset, for example to a scrollX of 120, the new row
		// is moved to 120 as well. The move is posted so it runs on a later main-thread pass,
		// after the row has been handed back to the list; a zero offset needs no move.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			final int scrollPos = mHScrollViews.get(size - 1).getScrollX();
			if (scrollPos != 0) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						chscv.scrollTo(scrollPos, 0);
					}
				});
			}
		}
		mHScrollViews.add(chscv);
	}
}
