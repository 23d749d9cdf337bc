/*
 * Shows a market page with two index panels and one list, which holds either the user's saved
 * stocks (select 0) or a ranked page of ten stocks starting at startCount (select 1). Once the
 * snapshot service's request succeeds, a Timer keeps calling getRealHangQing, which sends one
 * index request and then a request for the active tab. Replies arrive in onReceiveMessage, which
 * stores values in fields and posts what=1 (list) or what=2 (index panels) to mHandler, so widgets
 * change on the thread that created the view. The semaphore semp guards hsAStcok between reply
 * parsing, list rebuilding and item clicks. The timer is first created in onRequested, so onPause
 * and onResume rely on that having run.
 */
package com.torsalio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.model.StockModels;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Handle;
import com.torsalio.esb.Sequence;
import com.torsalio.esb.Service;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.ConfigLoader;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.SearchHistoryManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Gets service callbacks through ServiceListener; although it extends View, the visible UI is the
 * inflated linearLayout returned by getMarketView.
 */
public class MarketView extends View implements EsbServiceManager.ServiceListener{
    private App app =null;
    private DataCache2 cacheHelper = null;
    private ConfigLoader configHelper = null;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Rows for the second tab, cleared and refilled on each 0x00DC reply; read and written only
     * while holding semp.
     */
    private List<HSAStock> hsAStcok = new ArrayList<HSAStock>(); 
    //自选列表
    private MyListView maketView1;
    private LinearLayout linearLayout;
    private Context mContext;
    /**
     * Rows bound to the adapter; static, so every instance shares one list. For tab 0 the handler
     * swaps in rows parsed from 0x00CA replies; for tab 1 upDateListView rebuilds them from
     * hsAStcok.
     */
    private static List<Map<String, Object>> marketStockList1;
    private SimpleAdapter stockAdapter1; 
    /**
     * Saved stocks from the history records, in record order; used both to build the tab 0 request
     * and to match its reply entries.
     */
    private ArrayList<StockModels.StockDetail> selfList;
    /**
     * Scratch values overwritten for each reply entry in onReceiveMessage; marketStock is also set
     * by item clicks.
     */
    private double PrevClose;
    private double price;
    private StockModels.StockDetail marketStock;
    private double zhangdiefu;
    //滑动的xy坐标值
    private static double lastCoursY;
    /**
     * Set to 1 once a drag has changed the page, so one gesture moves at most one page; reset on
     * down and up.
     */
    private int moveFlag;
    
    //行情快照初始值
    private double shenZhenPrice;
    private double shenZhenPreClose;
    private double shangHaiPrice;
    private double shangHaiPreClose;
    /**
     * First rank sent in field 21904 of the tab 1 request; starts at 1 and the touch handler never
     * lets it fall below 1.
     */
    private int startCount;
    
    //a股自选切换
    private TextView MySelectTextView;
    private TextView ASelectView;
    /**
     * 0 selects the saved-stock tab, 1 the ranked tab; read by the request, rebuild and click
     * code.
     */
    private int select;
    
    //文本显示组件
    private TextView szzsNewPrice;
    private TextView szczNewPrice;
    private TextView szzsZhangFu;
    private TextView szczZhangFu;
    
    //布局
    private LinearLayout layoutShenZhen;
    private LinearLayout layoutShangZhen;
    
    /**
     * One permit, so only one thread at a time touches hsAStcok.
     */
    private final Semaphore semp;
	//发送行情快照服务
	public static Service l1_svc = null;
    /**
     * Case 1 refreshes the list, case 2 redraws both index panels from the fields set in
     * onReceiveMessage.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
				// The 0x00DC path posts no obj, so the current rows stay and upDateListView
				// rebuilds them from hsAStcok instead.
				if(msg.obj != null)
				{
					marketStockList1 = (List<Map<String, Object>>) msg.obj;
				}
				try {
					// Held across the rebuild because getStockData1 iterates hsAStcok, which reply
					// parsing clears and refills.
					semp.acquire();
					upDateListView();
					semp.release();
				} catch (Exception e) {
					
				}
                break;
            case 2:
                // Example: price 10.50 and previous close 10.00 give 0.50 and 0.05, shown as "0.50
                // 5.00%" on the rise colour. These values are only shown when the previous close
                // is nonzero.
                double shenZhenZhangDie =shenZhenPrice - shenZhenPreClose;
                double shenZhenZhangFu = shenZhenZhangDie / shenZhenPreClose;
                if(0 != shenZhenPreClose )
                {
                	szzsNewPrice.setText(GetDouble(shenZhenPrice));
                	szzsZhangFu.setText(GetDouble(shenZhenZhangDie)+ "    " + GetDouble(shenZhenZhangFu * 100) + "%");
                	if(shenZhenZhangDie >= 0)
                	{
                    	layoutShangZhen.setBackgroundResource(R.color.rise);
                	}
                	else
                	{
                    	layoutShangZhen.setBackgroundResource(R.color.fall);
                	}
                }
            
                // Same calculation for the second pair of fields.
                double shangHaiZhangDie =shangHaiPrice - shangHaiPreClose;
                double shangHaiZhangFu = shangHaiZhangDie / shangHaiPreClose;
                 
                if(0 != shangHaiPreClose )
                {
                	szczNewPrice.setText(GetDouble(shangHaiPrice));
                	szczZhangFu.setText(GetDouble(shangHaiZhangDie)+ "    " + GetDouble(shangHaiZhangFu * 100) + "%");
                	if(shangHaiZhangDie >= 0)
                	{
                    	layoutShenZhen.setBackgroundResource(R.color.rise);
                	}
                	else
                	{
                    	layoutShenZhen.setBackgroundResource(R.color.fall);
                	}
                }
                //更新深圳、上海指数的Layout
                break;

            }
            super.handleMessage(msg);
        }

        
    };
    
    /**
     * Turns vertical drags on the list into paging of the ranked tab.
     */
    private OnTouchListener layoutTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveFlag = 0;
                lastCoursY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves under 10 pixels either way are ignored, so finger jitter does not change
                // the page; a move from 100 to 108 is skipped, to 112 is not.
                if((event.getY()) >= lastCoursY && ((event.getY()) - lastCoursY < 10) || (event.getY() < lastCoursY && lastCoursY - (event.getY()) < 10))
                    break;
                if(moveFlag != 1 && ((event.getY() >= lastCoursY ) || (event.getY() < lastCoursY)))
                {
                	
                	moveFlag = 1;
                	// Dragging down steps back ten ranks with a floor of 1 (15 becomes 5, 8
                	// becomes 1); dragging up steps forward ten (1 becomes 11).
                	if(event.getY() > lastCoursY)
                	{
                		if(startCount > 10)
                		{
                			startCount = startCount - 10;
                		}
                		else
                		{
                			startCount = 1;
                		}
                	}
                	else
                	{
                		startCount = startCount + 10;
                	}
                    // Sends the new page at once instead of waiting for the next timer tick.
                    getRealHangQing();

                }
                break;
            case MotionEvent.ACTION_UP:
                moveFlag = 0;
                // A release within 10 pixels returns false and leaves the event unconsumed; every
                // other path returns true and consumes it.
                if((event.getY() >= lastCoursY ) && ((event.getY()) - lastCoursY < 10) || (event.getY() < lastCoursY && lastCoursY - (event.getY()) < 10))
                    return false;
                break;
            }
            return true;
        }
    };
    
    /**
     * The context must be an Activity whose application is App, because of the cast below.
     */
    public MarketView(Context context) {
        super(context);
        mContext = context;
        startCount = 1;
		semp = new Semaphore(1);
        app =(App)((Activity)context).getApplication();
        cacheHelper = app.getCacheHelper();
        configHelper = app.getConfigHelper();
        linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.market,null);
        maketView1 = ((MyListView)linearLayout.findViewById(R.id.market1));
        maketView1.setOnTouchListener(layoutTouchListener);
        // Placeholder rows with "-" for the price columns until the first reply arrives.
        marketStockList1 = getStockData();
        //listview1
        stockAdapter1 = new SpecialAdapter(mContext,
        		marketStockList1, R.layout.fragment_market_selection, new String[] {"name", "secCode", "newprice", "zhangfu" },
                new int[] {R.id.name, R.id.code, R.id.price, R.id.changeRate });
        maketView1.setAdapter(stockAdapter1);
        FileUtil.setListViewHeight(maketView1);
        maketView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

    			String stockName = "";
				String secCode = "";
				String market = "";
    			// position is used as an index into the displayed rows (falling back to selfList)
    			// or hsAStcok depending on the active tab.
    			if(select == 0)
    			{
    				// Only rows built from a 0x00CA reply carry "detail"; placeholder rows fall
    				// back to selfList at the same position.
    				Object detail = marketStockList1.get(position).get("detail");
    				marketStock = detail != null ? (StockModels.StockDetail)detail : selfList.get(position);
    				stockName = marketStock.secuName;
            		// Zero-pads the code to six digits, so 1 becomes "000001".
            		secCode = String.format("%06d",marketStock.innerCode) ;
            		market = String.valueOf(marketStock.marketType);
    			}
    			else 
    			{
    				try {
						// Blocks while reply parsing refills hsAStcok, so the position indexes a
						// complete list.
						semp.acquire();
						try {
	        			HSAStock stcok = hsAStcok.get(position);
		        		stockName = stcok.getName();
	            		secCode = String.format("%06d",stcok.getSecCode()) ;
	            		market = String.valueOf(stcok.getMarket());
						} finally {
	        			semp.release();
						}
					} catch (Exception e) {
					}
    			}
        		ActivityNavigator.startStockInfo(mContext,stockName,secCode,market);

            }

            
        });
        MySelectTextView = (TextView)linearLayout.findViewById(R.id.myselect);
        MySelectTextView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				select=0;
				setMyseletOrAselet();
			}

        });
        ASelectView = (TextView)linearLayout.findViewById(R.id.Astcok);
        ASelectView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				select=1;
				setMyseletOrAselet();
			}
        	
        });
        select=0;
        // On this first call msgHandle is still null, so getRealHangQing returns without sending.
        setMyseletOrAselet();
        // The outcome of asyncRequest arrives later in onRequested.
        l1_svc = app.getManagerService().getService(EsbServiceManager.ServiceType.SVC_SNAPSHOT);
        if(l1_svc != null)
        {
        	l1_svc.asyncRequest(this);
        }

         szzsNewPrice = (TextView)linearLayout.findViewById(R.id.szzsNewPrice);
         szzsZhangFu = (TextView)linearLayout.findViewById(R.id.szzsZhangFu);
         szczNewPrice = (TextView)linearLayout.findViewById(R.id.szczNewPrice);
         szczZhangFu = (TextView)linearLayout.findViewById(R.id.szczZhangFu);
         layoutShangZhen = (LinearLayout)linearLayout.findViewById(R.id.layoutShangZhen);
         layoutShenZhen = (LinearLayout)linearLayout.findViewById(R.id.layoutShenZhen);
         
    }
    
 
    /**
     * Marks the chosen tab red on the tabselect background and the other grey on tabunselect, then
     * asks for the new tab's data at once.
     */
    private void setMyseletOrAselet(){
		
		if(select==0)
		{
			MySelectTextView.setTextColor(Color.RED);
			MySelectTextView.setBackgroundResource(R.drawable.tabselect);
			
			ASelectView.setTextColor(0xff666666);
			ASelectView.setBackgroundResource(R.drawable.tabunselect);
		}
		else
		{
			ASelectView.setTextColor(Color.RED);
			ASelectView.setBackgroundResource(R.drawable.tabselect);
			
			MySelectTextView.setTextColor(0xff666666);
			MySelectTextView.setBackgroundResource(R.drawable.tabunselect);
		}
		getRealHangQing();
	}
       
    
    public LinearLayout getMarketView()
    {
        return linearLayout;
    }
    /**
     * Looks each history record's key up in the securities cache; records with no cached detail
     * are skipped, and null records give an empty list.
     */
    private ArrayList<StockModels.StockDetail> getSelections() {
        //deal with cached data.
        ArrayList<StockModels.StockDetail> l = new ArrayList<StockModels.StockDetail>();
        ArrayList<SearchHistoryManager.HistoryRecord> records = App.getApp().getUserHelper().getHistoryRecords();
        if (records != null) {
            for (int i = 0; i < records.size(); ++i) {
                DataCache2.PairKey key = records.get(i).key;
                StockModels.StockDetail sd = (StockModels.StockDetail)
                        cacheHelper.get(key, DataCache2.DataType.TYPE_SECURITIES);
                if (sd != null) {
                    l.add(sd);
                }
            }
        }

        return l;
    }
    /**
     * Builds placeholder rows in selfList order, with secCode as the unpadded secuCode and "-" for
     * both price columns.
     */
    private List<Map<String, Object>> getStockData() {
		
        List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
        StockModels.StockDetail sd;
        Map<String, Object> map = new HashMap<String, Object>();
        selfList = getSelections();
        for (int i = 0; i < selfList.size(); ++i) {
            sd = selfList.get(i);
            if (sd != null){
                map = new HashMap<String, Object>();
                map.put("name", sd.secuName);
                map.put("secCode", String.valueOf(sd.secuCode));
                map.put("newprice", "-");
                map.put("zhangfu", "-");
                ret.add(map);
            }
        }
        return ret;
    }
    
	/**
	 * Tab 0 gives the same placeholder rows as getStockData; tab 1 formats hsAStcok entries, so
	 * the caller must hold semp, as the handler does.
	 */
	private List<Map<String, Object>> getStockData1() {
		
        List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        
        StockModels.StockDetail sd;

        if(select == 0)
        {
        	selfList = getSelections();
        	for (int i = 0; i < selfList.size(); ++i) {
        		sd = selfList.get(i);
        		if (sd != null){
        			map = new HashMap<String, Object>();
        			map.put("name", sd.secuName);
        			map.put("secCode", String.valueOf(sd.secuCode));
        			map.put("newprice", "-");
        			map.put("zhangfu", "-");
        			ret.add(map);
        		}
        	}
        }
        else
        {
        	for (int i = 0; i < hsAStcok.size(); ++i) {
        		HSAStock stcok = hsAStcok.get(i);
        		if (stcok != null){
        			map = new HashMap<String, Object>();
        			map.put("name", stcok.getName());
        			map.put("secCode", String.format("%06d",stcok.getSecCode()));
        			map.put("newprice", GetDouble(stcok.getNewprice()));
        			double currentPreclose = stcok.getPreclose();
        			// A zero previous close shows "-" rather than dividing by zero.
        			if(currentPreclose == 0)
        			{
        				map.put("zhangfu", "-");
        			}
        			else
        			{
        				// Example: new price 9.80 and previous close 10.00 give (9.80 - 10.00) /
        				// 10.00 * 100 = -2, shown as "-2.00%".
        				map.put("zhangfu", GetDouble(((stcok.getNewprice() - currentPreclose)/currentPreclose) * 100) + "%");
        			}
        			ret.add(map);
        		}
        	}
        }
        return ret;
	}
	/**
	 * Set only when the service request succeeds; while null, getRealHangQing sends nothing.
	 */
	Handle msgHandle = null;
	
    @Override
	public void onAccept(Service service, int errorCode, Handle msgHandle) {
		
	}

	/**
	 * Retries a failed request straight away when it came from l1_svc; on success stores the
	 * handle and starts polling.
	 */
	@Override
	public void onRequested(Service service, int errorCode, Handle msgHandle) {
		if (errorCode != 0) {
			if(l1_svc == service)
			{
				l1_svc.asyncRequest(this);
			}
        } else {
        	this.msgHandle = msgHandle;
    		timer = new Timer();
    	    task = new TimerTask() {
    	        public void run() {
    	        	getRealHangQing();
    	        }
    	    };
    	    // First run with no delay, then repeats at the configured interval on the Timer's own
    	    // thread.
    	    timer.schedule(task, 0, configHelper.getInterval()); 
        }
	}
	/**
	 * Called from the timer thread, the touch listener and tab switches; builds fresh messages on
	 * each call.
	 */
	private void getRealHangQing()
	{
		if(msgHandle == null)
			return;
		com.torsalio.esb.Message snapshotMessage = l1_svc.createMessage(0x00CB);
		// Index request with two entries, each putting a code in field 102 and a market in field
		// 101, the same layout the saved-stock entries use below.
		Sequence subList = snapshotMessage.addSequence(20301, 2);

		FieldSet subscribe = subList.addEntry();
		subscribe.addInt32(102, 0x00001);
		subscribe.addInt32(101, 65545);
		subscribe = subList.addEntry();
		subscribe.addInt32(102, 399001);
		subscribe.addInt32(101,  0x20009);

		msgHandle.send(snapshotMessage);

		if(select == 0)
		{
			// One entry per non-null saved stock; the reply comes back as template 0x00CA.
			snapshotMessage = l1_svc.createMessage(0x00C9);
			snapshotMessage.addInt32(10, 0);
			subList = snapshotMessage.addSequence(20101, 2);
			for (int i = 0; i < selfList.size(); ++i) {
				StockModels.StockDetail sd = selfList.get(i);
				if (sd != null){
					FieldSet entry = subList.addEntry();
					entry.addInt32(102, sd.innerCode);
					entry.addInt32(101, sd.marketType);
				}
			}
			msgHandle.send(snapshotMessage);
		}
		else
		{
			// Ranked page request of 10 rows starting at startCount; the reply comes back as
			// template 0x00DC.
			snapshotMessage = l1_svc.createMessage(0x00DB);
			snapshotMessage.addInt32(21901, 0x067);
			snapshotMessage.addInt32(21902, 200);
			snapshotMessage.addInt32(21903, 0x0CB);
			snapshotMessage.addInt32(21904, startCount);
			snapshotMessage.addInt32(21905, 10);
			snapshotMessage.addInt32(21906, 0);
			snapshotMessage.addInt32(10, 0);
			msgHandle.send(snapshotMessage);
			
		}
	}
	@Override
	public void onReceiveMessage(Handle msgHandle, int errorCode, com.torsalio.esb.Message msg) {
		// Replies with a nonzero errorCode are dropped; the rest are dispatched by template id.
		if (errorCode == 0)
        {
            if(msg.getTemplateId() == 0x00CC )
            {
            	int market = msg.getInt32(102);
            	double newPrice = msg.getDecimal(20403);
            	double preClose = msg.getDecimal(20404);
            	// With no new price the panel shows the previous close and a zero change.
            	if(newPrice == 0)
            	{
            		newPrice = preClose;
            	}
            	// A market field of 1 updates the shenZhen fields; any other value updates the
            	// shangHai fields.
            	if(1 == market)
            	{
            		shenZhenPrice =newPrice;
            		shenZhenPreClose = preClose;
            	}
            	else
            	{
            		shangHaiPrice = newPrice;
            		shangHaiPreClose = preClose;
            	}
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }  
            else if(msg.getTemplateId() == 0x00CA )
            {
                // Rows are built in reply order; an entry with no matching saved stock is dropped.
                Sequence subList = msg.getSequence(20201);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                
                for (int i = 0; i < subList.size(); ++i) {
                    FieldSet snapshot =  subList.getMessageByIndex(i);
                    int j;
                    // Linear search for the saved stock whose innerCode and marketType equal fields 102
                    // and 101. If j reaches the size there is no match and the entry is dropped.
                    // Otherwise marketStock holds the match.
                    for(j =0 ;j<selfList.size();j++)
                    {
                    	marketStock = selfList.get(j);
                        int sectUserId = snapshot.getUInt32(102);
                        int marketUserId = snapshot.getUInt32(101);
                        if(sectUserId == marketStock.innerCode && marketUserId == marketStock.marketType) 
                        {
                            break;
                        }
                    }
                    if(j >= selfList.size())
                    {
                        continue;
                    }
                    PrevClose = snapshot.getDecimal(20202);
                    price = snapshot.getDecimal(20203);

                    // Example: previous close 20.00 and price 21.00 give 0.05, shown as "5.00%"; a
                    // zero price falls back to the previous close, and a zero previous close shows
                    // "-".
                    if(price == 0)
                    {
                    	price = PrevClose;
                    }
                    if(PrevClose == 0)
                    {
                    	zhangdiefu = 0;
                    }
                    else
                    {
                    	zhangdiefu = (price - PrevClose)/ PrevClose;
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", marketStock.secuName);
                    map.put("secCode", String.valueOf(marketStock.secuCode));
                    map.put("newprice", GetDouble(price));
                    if(PrevClose == 0)
                    {
                        map.put("zhangfu", "-");
                    }
                    else
                    {
                        map.put("zhangfu", GetDouble(zhangdiefu * 100) +"%");
                    }
                    // Lets a click find the stock by row position even when entries were dropped.
                    map.put("detail", marketStock);
                    rows.add(map);

                }
                Message message = new Message();
                message.what = 1;
                message.obj = rows;
                mHandler.sendMessage(message);
            }
            else if(msg.getTemplateId() == 0x00DC)
            {
				try {
					// Held while clearing and refilling, so the handler and click code never see a
					// half-filled list.
					semp.acquire();
					hsAStcok.clear();
					Sequence stockList = msg.getSequence(22001);
					for (int i = 0; i < stockList.size(); ++i) {
	                    FieldSet snapshot =  stockList.getMessageByIndex(i);
                        int sectCode = snapshot.getUInt32(22002);
                        int market = snapshot.getUInt32(22003);
                        double preclose = snapshot.getDecimal(22026);
                        double newprice = snapshot.getDecimal(22004);
						// Codes missing from the cache are skipped, so a page may show fewer than
						// ten rows.
						String name = getNameBySeccodeAndMarket(market,sectCode);
						if(name != null)
						{
							HSAStock stcok = new HSAStock();
							stcok.setName(name);
							stcok.setSecCode(sectCode);
							stcok.setMarket(market);
							stcok.setPreClose(preclose);
							stcok.setNewprice(newprice);
							hsAStcok.add(stcok);
						}
					}
					semp.release();
	                Message message = new Message();
	                message.what = 1;
	                mHandler.sendMessage(message);
				} catch (Exception e) {
				}
            }
        }
	}
	
	/**
	 * Returns the cached secuName for the market and code pair, or null when the pair is not
	 * cached.
	 */
	public String getNameBySeccodeAndMarket(int market, int secCode){
        DataCache2.PairKey pairKey = new DataCache2.PairKey(market, secCode);
        StockModels.StockDetail result = (StockModels.StockDetail) cacheHelper
                .get(pairKey, DataCache2.DataType.TYPE_SECURITIES);
        if (result == null) {
            return null;
        }
        return result.secuName;
    }
    
    /**
     * Formats with two decimals using DecimalFormat's default half-even rounding and the default
     * locale's separator, so 5 becomes "5.00" and some locales give "5,00".
     */
    String GetDouble(double num)
    {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String filesize = df.format(num);//返回的是String类型的 
        return filesize;
    }
    /**
     * A cancelled Timer cannot be scheduled again, so a new one is created; the list is then
     * rebuilt from freshly read selections.
     */
    public void onResume(){
        // 被其它页面挡住的时候 停掉定时器 重新进来时 再启动
        timer.cancel();
        timer = new Timer();
        task = new TimerTask() {
              public void run() {
              	getRealHangQing();
              }
        };
        timer.schedule(task, 0, configHelper.getInterval());
        selfList = getSelections();
        upDateListView();
    }
    /**
     * Stops polling until onResume.
     */
    public void onPause() {
        timer.cancel();
    }
    
    /**
     * Tab 0 binds marketStockList1 as the handler last set it; tab 1 rebuilds it from hsAStcok. A
     * new adapter is bound each time.
     */
    private void upDateListView()
    {
    	if(select != 0)
    	{
    		marketStockList1 = getStockData1();
    	}
		stockAdapter1 = new SpecialAdapter(mContext,
				marketStockList1, R.layout.fragment_market_selection, new String[] {"name", "secCode", "newprice", "zhangfu" },
				new int[] {R.id.name, R.id.code, R.id.price, R.id.changeRate });
		maketView1.setAdapter(stockAdapter1);
		FileUtil.setListViewHeight(maketView1);
	
    }
    /**
     * Plain holder for one row of the ranked tab, filled from a 0x00DC reply entry.
     */
    private class HSAStock {
		private String name;
		private int market;
		private int secCode;
		private double preclose;
		private double newprice;
		public HSAStock()
		{ 
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public void setMarket(int market)
		{
			this.market = market;
		}
		public void setSecCode(int secCode)
		{
			this.secCode = secCode;
		}
		public void setPreClose(double preclose)
		{
			this.preclose = preclose;
		}
		public void setNewprice(double newprice)
		{
			this.newprice = newprice;
		}
		public String getName()
		{
			return this.name;
		}
		public int getSecCode()
		{
			return this.secCode;
		}
		public int getMarket()
		{
			return this.market;
		}
		public double getPreclose()
		{
			return this.preclose;
		}
		public double getNewprice()
		{
			return this.newprice;
		}
	 }
	/**
	 * Colours the price and change columns from the change text of each row.
	 */
	class SpecialAdapter extends SimpleAdapter{

		public SpecialAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try
			{
				View view=super.getView(position,convertView,parent);
				TextView price = (TextView)view.findViewById(R.id.price);
				TextView rateText = (TextView)view.findViewById(R.id.changeRate);
				// "-" alone shows black; any other text starting with '-' shows the fall colour;
				// otherwise the text minus its trailing '%' is parsed after turning ',' into '.',
				// so "0.00%" shows black and "3.10%" shows the rise colour.
				String rate = rateText.getText().toString();
				if(rate.charAt(0) == '-')
				{
					if(rate.length() == 1)
					{
						price.setTextColor(Color.BLACK);
						rateText.setTextColor(Color.BLACK);
					}
					else
					{
						price.setTextColor(MarketView.this.getResources().getColor(R.color.fall));
						rateText.setTextColor(MarketView.this.getResources().getColor(R.color.fall));
					}
				}
				else if(Double.parseDouble(rate.substring(0,rate.length() - 1).replace(',', '.')) == 0.0)
				{
					price.setTextColor(Color.BLACK);
					rateText.setTextColor(Color.BLACK);
				}
				else 
				{
					price.setTextColor(MarketView.this.getResources().getColor(R.color.rise));
					rateText.setTextColor(MarketView.this.getResources().getColor(R.color.rise));
				}
				return view;
			}
			catch(Exception e)
			{
				// On any exception, such as empty change text, returns the default view for
				// position 0 without recolouring.
				return super.getView(0,convertView,parent);
				
			}
		}
		
	}
}
