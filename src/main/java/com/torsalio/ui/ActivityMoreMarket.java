/*
 * Shows a ranked list of securities for one sort type and keeps it current by polling a snapshot
 * service. The sort type from the launching intent sets both the title and the request fields. A
 * one-shot Timer task posts to the main-thread Handler, which sends request 219; each 220 reply or
 * request error then arms the next tick, so at most one tick is scheduled at a time. Replies
 * rebuild dataList from securities found in the app cache, and the adapter draws rows whose
 * horizontal scroll views follow the header. The alive flag stops polling while the list scrolls
 * or the screen is paused.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager.ServiceType;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNoStaturBarActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.model.StockModels;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.message.ServiceChannelManager.MessageReceiver;
import com.torsalio.message.ServiceChannelManager.PendingRequest;
import com.torsalio.message.ServiceChannelManager.RequestErrorListener;
import com.torsalio.tgw.R;
import com.torsalio.ui.search.ActivityCommonSearch;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.CHScrollView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMoreMarket extends BaseNoStaturBarActivity {
	
	private static final String TAG = ActivityMoreMarket.class.getSimpleName();

    /**
     * Kept so the anonymous listeners below can pass the activity as a Context without qualifying
     * this.
     */
    private BaseActivity selfContext = this;
    private PullToRefreshListView pullView;
    /**
     * Set once in getResult from the intent; 0 to 3 pick titles, request fields and row colouring,
     * and any other value falls through to the else branches.
     */
    private int sortType = 0; // 排序类型
    private String title = "";
    private int color_red ;
    private int color_green;
    private int color_gray;
    private ListViewAdaper listViewAdaper = null;
    /**
     * Rebuilt from scratch by every successful 220 reply; the adapter and the item click handler
     * read it by position.
     */
    private ArrayList<ItemDataObject> dataList = new ArrayList<ItemDataObject>();
    /**
     * Start row index sent in field 21904; nothing in this class changes it, so every request
     * starts at row 1.
     */
    private int indext = 1;
    /**
     * Row count sent in field 21905 by timer polls; a pull-down asks for 20 instead.
     */
    private int pageCount = 60;
    
    private final int HD_ON_TIMER = 1; // 定时器

    /**
     * Created lazily by clearTimer and reused for every tick; each scheduled task runs once.
     */
    private Timer timer = null;
    /**
     * The currently scheduled ReqDataTask, cancelled and replaced by each setTimerTask call.
     */
    private TimerTask task = null;
    private Handler handler = null;
	
    /** 是否active，即屏幕处于亮屏前台 */
    private boolean alive = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler must exist before setTimerTask arms a tick, sortType must be
        // read before initActionBar sets the title, pullView must exist before initListener, and
        // the reply processors are registered before the first poll fires.
        super.onCreate(savedInstanceState);
        initHandle();
        getResult();
        initView();
        initActionBar();
        initListener();
        initRep();
        setTimerTask();
    }

    /**
     * Reads the sort type from the "BUNDLE_USERID" extra, defaulting to 0, records it for
     * statistics and picks the title; 0, 1 and 2 each get their own title, while 3 and any other
     * value share the fourth.
     */
    public void getResult(){
    	Intent intent = this.getIntent();
    	sortType = intent.getIntExtra("BUNDLE_USERID",0);
    	addStatisMap("sortType", sortType);
    	LogUtil.log(TAG, "sortType"+sortType);
    	if(sortType==0){
    		title = "涨幅榜";
    	}else if(sortType==1){
    		title = "跌幅榜";
    	}else if(sortType==2){
    		title = "换手榜";
    	}else{
    		title = "振幅榜";
    	}
    }
    
    public void initActionBar() {
        setTitleText(title);
        // The right-hand icon in the title bar opens the common search screen.
        setRightIconAndClickFirst(R.drawable.fragment_home_find, new BaseNormalActivity.IconTextClickListener() {

            @Override
            public void onIconTextClick(View v) {
                toActivitySearch();
            }
        });
    }
    
    private void toActivitySearch(){
        startActivity( new Intent( selfContext , ActivityCommonSearch.class) );
    }
    
    @Override
    protected int setLayoutView() {
        return R.layout.activity_scroll_market;
    }
    
    public void initView() {
    	color_red = getResources().getColor(R.color.unify_stock_red);
        color_green = getResources().getColor(R.color.unify_stock_greed);
        color_gray = getResources().getColor(R.color.stock_link);
        // The header's scroll view goes into mHScrollViews first, so addHViews aligns each new row
        // with it or with the rows added after it.
        CHScrollView headerScroll = (CHScrollView) findViewById(R.id.item_scroll_title);
     	mHScrollViews.add(headerScroll);
        pullView = (PullToRefreshListView)findViewById(R.id.pullView);
        // Both pull directions start enabled; the first successful reply narrows this to pull-down
        // only.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        listViewAdaper = new ListViewAdaper();
        pullView.setFocusable(false);
        pullView.setAdapter(listViewAdaper);
    }
    
    public void initListener() {

        // ListView监听
        pullView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// Any scroll state except idle clears alive, so a timer tick that fires mid-scroll
            	// sends nothing; back at idle the polling is scheduled again.
            	alive = (scrollState == SCROLL_STATE_IDLE);
            	setTimerTask();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down asks from the first row, indext (1), for 20 rows, while timer polling
				// asks for pageCount (60).
				getMarketData(sortType,indext,20);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

        pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's rows start at list position 1, so subtracting one maps the click
                // to dataList; the range check drops clicks on positions that have no data row.
                int location = i - 1;
                if (location >= 0 && location < dataList.size()) {
                    ActivityNavigator.startStockInfo(selfContext, dataList.get(location).abbr,
                            String.valueOf(dataList.get(location).key.itemId),
                            String.valueOf(dataList.get(location).key.groupId));
                }
            }
        });
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the pending tick and clearing alive keeps getData from sending while the
		// screen is in the background.
		alive = false;
		clearTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on screen, polling starts again from the next tick.
		alive = true;
		setTimerTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearTimer creates the timer if it is still null, so the cancel below has a non-null
		// timer; cancelling it also stops its thread.
		clearTimer();
		timer.cancel();
	}
	
	/**
	 * Runs on the handler thread when a tick fires. It does not reschedule; the next tick is armed
	 * only by the reply or error handler, so a tick that finds alive false ends polling until
	 * resume or scroll-idle arms it again.
	 */
	public void getData() {
		clearTimer();
		if (alive) {
			getMarketData(sortType, indext, pageCount);
		}
	}
	
	/**
	 * Builds and sends request 219. Field 54 echoes the sort type, the sort type chooses the pair
	 * sent in 21901 and 21906, and 21904 and 21905 carry the start row and row count. For example,
	 * sortType 1 with (1, 60) sends 54=1, 21901=103, 21906=1, 21904=1 and 21905=60.
	 */
	public void getMarketData(int sortType,int indext,int pageCount){
		PendingRequest pr = new PendingRequest();
		pr.serviceType = ServiceType.SVC_SNAPSHOT;
		pr.message = createMessage(ServiceType.SVC_SNAPSHOT, 219);

		pr.message.addUInt32(54, sortType);
		if(sortType==0){
			pr.message.addInt32(21901, 103);
			pr.message.addInt32(21906, 0);
		}else if(sortType==1){
			pr.message.addInt32(21901, 103);
			pr.message.addInt32(21906, 1);
		}else if(sortType==2){
			pr.message.addInt32(21901, 109);
			pr.message.addInt32(21906, 0);
		}else if(sortType==3){
			pr.message.addInt32(21901, 133);
			pr.message.addInt32(21906, 0);
		}else{
			pr.message.addInt32(21901, 102);
			pr.message.addInt32(21906, 1);
		}

		pr.message.addInt32(21902, 200);
		pr.message.addInt32(21903, 203);
		pr.message.addInt32(21904, indext);
		pr.message.addInt32(21905, pageCount);
		
		
		sendRequest(pr);
		LogUtil.log(TAG, "sendRequest219");
	}
	
   /**
    * Makes sure a Timer exists and cancels any pending task; cancelling a task that has already
    * run has no effect, so this is safe to call before every schedule.
    */
   private void clearTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task != null) {
            task.cancel();
        }
    }
   
   public void initRep(){
	   // A failed snapshot request still arms the next tick, so an error does not stop polling.
	   addRequestErrorProcessor(ServiceType.SVC_SNAPSHOT, new RequestErrorListener() {
		
		@Override
		public void onRequestError(ServiceType serviceType) {
			setTimerTask();
		}
		});
	   
	   addMsgProcessor(ServiceType.SVC_SNAPSHOT, 220, new MessageReceiver() {

           @Override
           public void onReceive(Message message) {
        	   LogUtil.log(TAG, "onReceive220");
        	   // Called before the reply code is checked, so the pull-down spinner stops for both
        	   // success and failure.
        	   pullView.onRefreshComplete(); // 结束下拉刷新
               int replyCode = message.getUInt32(51);
               int sortType = message.getUInt32(54);

               // A non-zero reply code leaves dataList as it was and returns without arming the
               // next tick.
               if (replyCode != 0) {
                   // 操作失败
            	   pullView.onRefreshComplete();
                   return;
               } else {
            	   // The list is replaced, not merged, so rows missing from this reply disappear.
            	   dataList.clear();
                   Sequence codes = message.getSequence(22001);
                   int count = codes.size();
                   // After the first good reply, pull-up refresh is turned off and only pull-down
                   // stays.
                   pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                   LogUtil.log(TAG, "");
                   for (int i = 0; i < codes.size(); i++) {

                       FieldSet set = codes.getMessageByIndex(i);
                       
                       int code = set.getUInt32(22002); // 证券代码
                       int marketId = set.getUInt32(22003); // 市场
                       double closePx = set.getDecimal(22026); // 昨日收盘
                       double lastPx = set.getDecimal(22004); // 最新价格
                       double todayHigh = set.getDecimal(22006); // 今日最高
                       double todayLow = set.getDecimal(22007); // 今日最低
                       double upDown = set.getDecimal(22021); // 涨跌
                       double rate = set.getDecimal(22020); // 涨跌幅
                       double shares = set.getDecimal(22010); // 成交量
                       double volume = set.getDecimal(22011); // 成交额
                       double turnvoer = set.getDecimal(22019); // 换手率
                       double pe = set.getDecimal(22018); //市盈率 
                       double marketValue = set.getDecimal(22024);//总市值
                       double outValue = set.getDecimal(22017);// 流通市值
                       
                       
                       // These strings only feed the log line below; the adapter formats its own
                       // text from the stored doubles.
                       String code2 = String.valueOf(code);
                       String lastPx2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)lastPx));
                       String rate2 = String.valueOf(NumberFormatUtil.formatWithPattern("0.00",rate*100))+"%";
                       String upDown2 = String.valueOf(NumberFormatUtil.formatWithPattern("0.00",upDown));
                       String shares2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)shares/100));
                       String volume2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)volume));
                       String todayHigh2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)todayHigh));
                       String todayLow2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)todayLow));
                       String turnvoer2 = String.valueOf(NumberFormatUtil.formatWithPattern("0.00",turnvoer))+"%";
                       String pe2 = String.valueOf(NumberFormatUtil.formatWithPattern("0.00",pe));
                       String marketValue2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)marketValue*100));
                       String outShare2 = String.valueOf(NumberFormatUtil.formatWithUnits((float)outValue));
                       LogUtil.log(TAG, "code = " + code2 + "，现价 = " + lastPx2 + ",涨跌幅 = "
                               + rate2  + ",涨跌 = " + upDown2+ ",成交量 = " + shares2 + ",成交额 = " + volume2 +",最高 = " + todayHigh2 + ",最低 = " + todayLow2
                               +  ",换手率 = " + turnvoer2 + ",市盈率 = " + pe2+",市值="+marketValue2+",流通市值 = " + outShare2
                               );
                       // Reads the same field, 22019, as turnvoer above, so both assignments to
                       // changeRate below store the same value.
                       double upDown1 = set.getDecimal(22019);
                       // Security details are looked up in the app cache by (marketId, code);
                       // entries with no cached detail are skipped, so dataList can be shorter
                       // than the reply sequence.
                       DataCache2.PairKey key = new DataCache2.PairKey(marketId,code);
                       StockModels.StockDetail sd = (StockModels.StockDetail) App.getApp().getCacheHelper().get(key, DataCache2.DataType.TYPE_SECURITIES);
                       if (sd != null) {

                           ItemDataObject item = new ItemDataObject();
                           item.key = key;
                           item.code = sd.secuCode;
                           item.abbr = sd.secuName;
                           item.market = String.valueOf(marketId);
                           item.lastPrice = lastPx;
                           item.changeRate = upDown1;
                           item.todayHigh = todayHigh;
                           item.todayLow = todayLow;
                           item.perClose = closePx;
                           item.upDown = upDown;
                           item.volume = shares;
                           item.amount = volume;
                           item.changeRate = turnvoer;
                           item.pe = pe;
                           item.marketValue = marketValue;
                           item.flowValue = outValue;
                           // Change rate is worked out locally from the previous close rather than
                           // read from field 22020. For example, close 10.00 and last 11.00 give
                           // (11 - 10) / 10 = 0.1, which the adapter shows as +10.00%. If either
                           // price is not positive, the value stays NaN.
                           double upDownRate = Double.NaN;
                            if (closePx > 0 && lastPx > 0) {
                                upDownRate = (lastPx - closePx)
                                        / closePx;
                            }
                            item.upDownRate = upDownRate;

                           dataList.add(item);
                       }
                   }

               }
               LogUtil.log(TAG, title+dataList.size());
               // The adapter is refreshed before the next tick is armed, so each poll cycle
               // redraws the list exactly once per successful reply.
               listViewAdaper.notifyDataSetChanged();
               setTimerTask();
           }
       });

   }
    
   /**
    * Does nothing unless alive. Otherwise it cancels any pending tick and schedules one
    * ReqDataTask after the configured interval, so calls from scroll-idle, resume, a reply and an
    * error replace one another instead of stacking.
    */
   public void setTimerTask() {
       if (alive) {
           clearTimer();
           task = new ReqDataTask();
           timer.schedule(task, App.getApp().getConfigHelper().getInterval());
       }
   }

   /**
    * Called on the Timer's thread; posting HD_ON_TIMER hands the work to the handler's thread,
    * where getData touches views and sends the request.
    */
   public void sendUIOnTimer() {
       android.os.Message.obtain(handler, HD_ON_TIMER).sendToTarget();
   }

   public void initHandle() {
       // The no-argument Handler binds to the looper of the thread that creates it; initHandle
       // runs in onCreate, so messages are handled on the main thread.
       handler = new Handler() {
           @Override
           public void handleMessage(android.os.Message msg) {
               switch (msg.what) {
                   case HD_ON_TIMER:
                       getData();
                       break;
               }
               super.handleMessage(msg);
           }
       };
   }

   /**
    * One-shot task run on the Timer thread; it only forwards to the handler.
    */
   private class ReqDataTask extends TimerTask {
       @Override
       public void run() {
           sendUIOnTimer();
       }
   }

   /**
    * New row scroll views take the current offset of the most recently registered scroll view, so
    * a freshly inflated row lines up with columns the user has already scrolled. The scroll is
    * posted so it runs after the row has been laid out, and an offset of 0 needs no adjustment.
    */
   public void addHViews(final CHScrollView hScrollView) {
       if (!mHScrollViews.isEmpty()) {
           int size = mHScrollViews.size();
           CHScrollView scrollView = mHScrollViews.get(size - 1);
           final int scrollX = scrollView.getScrollX();
           if (scrollX != 0) {
               pullView.post(new Runnable() {
                   @Override
                   public void run() {
                       hScrollView.scrollTo(scrollX, 0);
                   }
               });
           }
       }

       mHScrollViews.add(hScrollView);
   }
   
   /**
    * Holds one row of reply data. The NaN defaults stand for a value that was not set; the adapter
    * shows "-" for a NaN or zero price.
    */
   private class ItemDataObject {
       public DataCache2.PairKey key;
       public String code;
       public String abbr;
       public String market;
       /* 最新价 */
       public double lastPrice = Double.NaN;
       /* 换手率 */
       public double changeRate = Double.NaN;
       /* 涨跌幅 */
       public double upDownRate = Double.NaN;
       /* 昨日收盘价 */
       public double perClose;
       public double todayHigh;
       public double todayLow;
       double upDown;
       double volume;
       double amount;
       double pe;
       double marketValue;
       double flowValue;
       
   }
   
   public final class ItemHolder {
       TextView code;
       TextView name;
       TextView price;// 价格
       TextView upDownRate; // 涨幅列
       TextView up_down;
       TextView volume;
       TextView amount;
       TextView today_high;
       TextView text_today_low;
       TextView text_change_rate;
       TextView text_pe;
       TextView text_market_value;
       TextView text_flow_valueStr;
   }
   
   /**
    * Reads dataList directly, so notifyDataSetChanged must follow every change to the list.
    */
   private class ListViewAdaper extends BaseAdapter {

      @Override
      public int getCount() {
          return dataList.size();
      }

      @Override
      public Object getItem(int index) {
          return dataList.get(index);
      }

      @Override
      public long getItemId(int index) {
          // The row id is the position, so ids are not stable across refreshes.
          return index;
      }

      @Override
      public View getView(int index, View view, ViewGroup arg2) {
          final ItemHolder holder;
          // Only newly inflated rows register a scroll view in addHViews; reused views keep their
          // registration, so mHScrollViews grows with the number of row views created, not with
          // the data size.
          if (view == null) {
              LayoutInflater factory = ( ( LayoutInflater ) getSystemService(LAYOUT_INFLATER_SERVICE) );
              view = factory.inflate(R.layout.item_chscroll_market_lushen, null);
              CHScrollView scrollView = (CHScrollView) view.findViewById(R.id.item_scroll);
              addHViews(scrollView);
             holder = new ItemHolder();
             holder.code = (TextView) view.findViewById(R.id.code);
              holder.name = (TextView) view.findViewById(R.id.name);
              holder.price = (TextView) view.findViewById(R.id.text_price);
              holder.upDownRate = (TextView) view.findViewById(R.id.text_right_text);
              holder.up_down = (TextView) view.findViewById(R.id.text_up_down);
              holder.volume = (TextView) view.findViewById(R.id.text_volume);
              holder.amount = (TextView) view.findViewById(R.id.text_amount);
              holder.today_high = (TextView) view.findViewById(R.id.text_today_high);
              holder.text_today_low = (TextView) view.findViewById(R.id.text_today_low);
              holder.text_change_rate = (TextView) view.findViewById(R.id.text_change_rate);
              holder.text_pe = (TextView) view.findViewById(R.id.text_pe);
              holder.text_market_value = (TextView) view.findViewById(R.id.text_market_value);
              holder.text_flow_valueStr = (TextView) view.findViewById(R.id.text_flow_valueStr);
             view.setTag(holder);
          } else {
             holder = (ItemHolder) view.getTag();
          }
         ItemDataObject item = dataList.get(index); // 获取当前item
         final String code = item.code;  
         final String name = item.abbr;//名字
         final String market = item.market;
          double lastPrice =item.lastPrice;
          double rate = (item.todayHigh - item.todayLow) / item.perClose;
          double perClose = item.perClose;
          // A single listener per row, shared by every column and by the row view, opens stock
          // info using the row's name, code and market.
          View.OnClickListener goInfocolRate = new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                    ActivityNavigator.startStockInfoWithUser(selfContext, name, code, market, null);
              }
          };
          
          String rate2 = NumberFormatUtil.formatWithPattern("0.00",item.changeRate)+"%";
          String upDown2 = NumberFormatUtil.formatWithPattern("0.00",item.upDown);
          String shares2 = NumberFormatUtil.formatWithUnits((float)item.volume/100);
          String volume2 = NumberFormatUtil.formatWithUnits((float)item.amount);
          String todayHigh2 = NumberFormatUtil.formatWithUnits((float)item.todayHigh);
          String todayLow2 = NumberFormatUtil.formatWithUnits((float)item.todayLow);
          String pe2 = NumberFormatUtil.formatWithPattern("0.00",item.pe);
          String marketValue2 = NumberFormatUtil.formatWithUnits((float)item.marketValue*100);
          String outShare2 = NumberFormatUtil.formatWithUnits((float)item.flowValue);
          
          holder.code.setText(item.code);
          holder.name.setText(item.abbr);
          holder.up_down.setText(upDown2);
          holder.volume.setText(shares2);
          holder.amount.setText(volume2);
          holder.today_high.setText(todayHigh2);
          holder.text_today_low.setText(todayLow2);
          

          holder.text_change_rate.setText(rate2);
          holder.text_pe.setText(pe2);
          holder.text_market_value.setText(marketValue2);
          holder.text_flow_valueStr.setText(outShare2);
          View[] infoColViews = new View[] { 
          		holder.price,
          		holder.upDownRate,
          		holder.up_down,
          		holder.volume,
          		holder.amount,
          		holder.today_high,
          		holder.text_today_low,
          		holder.text_change_rate,
          		holder.text_pe,
          		holder.text_market_value,
          		holder.text_flow_valueStr,
          };

          for (View v : infoColViews) {
              if (v != null) {
                  v.setOnClickListener(goInfocolRate);
              }
            }

          if (view != null) {
              view.setOnClickListener(goInfocolRate);
          }
          
          // A zero or NaN price shows "-"; anything else is shown with two decimals.
          if(item.lastPrice == 0 || Double.isNaN(item.lastPrice)) {
              holder.price.setText("-");
          } else {
              holder.price.setText(NumberFormatUtil.formatWithPattern("0.00", item.lastPrice));
          }

   	   // Sort type 2 shows the change rate with formatTrimmed and lets AppCommonUtils colour
   	   // price, rate and change from the rate's sign.
   	   if (sortType == 2) { // 增长率
    		   holder.upDownRate.setText(NumberFormatUtil.formatTrimmed(item.upDownRate * 100) + "%");
            AppCommonUtils.setTextColorByValue(new TextView[] { 
                    holder.price,
                    holder.upDownRate,
                    holder.up_down,
                }, 
                item.upDownRate);
    	   }else  if(sortType==0||sortType==1){
          // For sort types 0 and 1, a NaN or non-negative rate is red and a negative rate is
          // green; the checks below can then turn these gray.
          if(Double.isNaN(item.upDownRate) || item.upDownRate >= 0) {
              holder.price.setTextColor(color_red);
              holder.upDownRate.setTextColor(color_red);
              holder.up_down.setTextColor(color_red);

          } else { // upDownRate < 0
              holder.price.setTextColor(color_green);
              holder.upDownRate.setTextColor(color_green);
              holder.up_down.setTextColor(color_green);

          }
          
          // A zero last price with a non-zero previous close shows the stop text in gray in place
          // of a percentage.
          if(lastPrice == 0.0 && perClose != 0) {
              holder.upDownRate.setText(R.string.this_stock_stop);
              holder.price.setTextColor(color_gray);
              holder.upDownRate.setTextColor(color_gray);
              holder.up_down.setTextColor(color_gray);
          } else if(Double.isNaN(lastPrice)) {
              holder.upDownRate.setText("-");
              holder.price.setTextColor(color_gray);
              holder.upDownRate.setTextColor(color_gray);
              holder.up_down.setTextColor(color_gray);
              return view;
          
          } else if(item.upDownRate > 0){
              holder.upDownRate.setText("+"+NumberFormatUtil.formatWithPattern("0.00", item.upDownRate*100)+"%");
         } else{
          	holder.upDownRate.setText(NumberFormatUtil.formatWithPattern("0.00", item.upDownRate*100)+"%");
          }
   	   }else if(sortType==3){
   		// Sort type 3 shows the same computed rate with two decimals and no plus sign, coloured by
   		// its sign.
   		String rate3 = NumberFormatUtil.formatWithPattern("0.00",item.upDownRate*100)+"%";
   		holder.upDownRate.setText(rate3);
   	    
   		AppCommonUtils.setTextColorByValue(new TextView[] { 
                   holder.price,
                   holder.upDownRate,
                   holder.up_down,
               }, 
               item.upDownRate);	
   	
   	   }

          return view;
      }

  }
}
