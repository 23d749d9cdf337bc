/*
 * Shows a pull-to-refresh list of investment-adviser dynamic items for one consulting id and
 * product id, loaded page by page. onCreate reads both ids from the intent, builds the list and
 * adapter, registers the receiver for service message 20038, and then sends the first query. Pull
 * gestures post UPDATE or DOWNLODE to the handler, which re-sends the query from the stored
 * currentIndex. The receiver replaces or appends to dataList, rebuilds the per-row expand state
 * and refreshes ItemAdapter, which renders each item by its dynamic type and either opens a page
 * or toggles expanded text on click.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.dao.CombinationDao.CombinationListDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.InvestmentDao.InvestServiceListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.db.dbpublic.PublicPlamDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.popwindows.PhotoPopWindow;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DataCache2;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityInvesDynamic extends BaseActivity {

	/**
	 * Handler message codes: UPDATE queries from the current offset (the next page), while
	 * DOWNLODE first resets the offset to 0 so the response replaces the list.
	 */
	private static final int UPDATE = 1;
	private static final int DOWNLODE = 2;
	private static final String TAG = ActivityInvesDynamic.class.getSimpleName();
	/**
	 * Label shown on the toggle while an item is collapsed; the same string marks the collapsed
	 * state in content_state, and SPREAD_STATE marks the expanded one.
	 */
	private static final String SHRINK_UP_STATE = "全部";// 展开
	private static final String SPREAD_STATE = "收起";

	private LayoutInflater inflater;
	private BaseActivity selfContext;
	private PullToRefreshListView pull_view;
	private ItemAdapter adapter;
	private List<InvestServiceListDao> dataList = new ArrayList<InvestServiceListDao>();
	private ImageLoader picassoUtil;
	/**
	 * Paging offset sent with each query. Each successful response overwrites it with the index
	 * the server returns, and only pull-down resets it to 0.
	 */
	private int currentIndex = 0;
	/**
	 * Page size sent with every query.
	 */
	private int pageCount = 15;
	private int consultingId=-1;
	private DataCache2 cacheHelper;
	/**
	 * Maps list position to SHRINK_UP_STATE or SPREAD_STATE. Every non-empty response rebuilds it,
	 * so all items return to collapsed after any load.
	 */
	private Map<Integer, String> content_state;
	private int productId=-1;

	/**
	 * Both pull directions run the query on the main thread through this handler; the two cases
	 * differ only in the offset reset.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE:
				reqInestmentServiceDynamicList();
				break;
			case DOWNLODE:
				currentIndex = 0;
				reqInestmentServiceDynamicList();
				break;
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_all_pull_listview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must run before initReq so the query carries the intent's ids instead of the -1 field
	    // defaults.
	    getResult();
		selfContext = this;
		inflater = LayoutInflater.from(selfContext);
		initActionBar();
		initView();
		initListener();
		// The receiver is registered before the first request goes out so the first 20038 response
		// is handled.
		initRep();
		initReq();
	}

	
	public void getResult(){
		 // Missing extras yield 0, not -1.
		 consultingId = getIntent().getIntExtra("INVESTMENT_ID", 0);
		 productId = getIntent().getIntExtra("INVESTMENT_PRODUCT_ID", 0);
	}

	private void initActionBar() {
		setTitle("操作策略");
		setShowActionBarButton(1);
	}

	public void initView() {
		picassoUtil = new ImageLoader(selfContext);
		cacheHelper = App.getApp().getCacheHelper();
		pull_view = (PullToRefreshListView) findViewById(R.id.pull_view);
		// Only pull-down is enabled until a response shows that more pages remain.
		pull_view.setMode(Mode.PULL_FROM_START);
		adapter = new ItemAdapter();
		pull_view.setAdapter(adapter);
	}

	public void initListener() {
		pull_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(DOWNLODE);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(UPDATE);
			}
		});
	}

	public void initRep() {
		repInestmentServiceDynamicList();
	}

	public void initReq() {
		reqInestmentServiceDynamicList();
	}

	/**** 请求投顾动态列表 ******/
	public void reqInestmentServiceDynamicList() {
		// Sends one page query built from the offset and page size. direct is always 0 and the
		// type JSON is always built from 1; the reply arrives later as message 20038.
		int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		int direct = 0;
		String typeJdson = JsonUtils.buildDynamicTypeJson(1);
		InvestmentMessages.sendInvestPoolQuery(selfContext, consultingId, userId,productId, currentIndex, pageCount, direct,
				typeJdson);
	}

	/***** 接受投顾动态列表 *******/
	private void repInestmentServiceDynamicList() {
		this.addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT, 20038, new ServiceChannelManager.MessageReceiver() {
			public void onReceive(com.torsalio.esb.Message msg) {
				LogUtil.log(TAG, "onReceive:20038");
				// The refresh spinner stops for every 20038 message, including error responses,
				// which leave the list as it was.
				pull_view.onRefreshComplete();
				ResponseDao daos = ResponseParser3.parseDynamicServiceList(msg);
				if (!daos.isMsgErr()) {
					ArrayList<InvestServiceListDao> dynamierDaos = daos.getServiceListDaos();
					LogUtil.log(TAG, "投顾动态:"+dynamierDaos.size());
					// This local shadows the field; it holds the offset the server returns for
					// this page.
					int currentIndex = daos.getCurrentIndex();
					// Pull-up is enabled only while the returned index is below the total. For
					// example, index 30 with total 40 gives BOTH, while index 40 with total 40
					// gives pull-down only.
					if(currentIndex>=daos.getTotalCount()){
						pull_view.setMode(Mode.PULL_FROM_START);
					}else{
						pull_view.setMode(Mode.BOTH);
					}
					// The field is checked before it is overwritten: a request sent from offset 0
					// (first load or pull-down) replaces the list, and any other request appends.
					if(ActivityInvesDynamic.this.currentIndex==0){
						 dataList.clear();
					}
					ActivityInvesDynamic.this.currentIndex = currentIndex;
					dataList.addAll(dynamierDaos);
					// If the merged list is empty, the adapter is still notified so that earlier
					// rows disappear before the no-data view shows.
					if (dataList.size() <= 0) {
						adapter.notifyDataSetChanged();
						showNotData();
					}else{
						 // initState must run before the notify, because getView reads
						 // content_state for type 1 items.
						 initState();
                        adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	private void initState() {
		  // A new map is built each time, setting every position to collapsed; toggles made before
		  // a load are lost.
		  content_state=new HashMap<Integer, String>();
		for (int i = 0; i < dataList.size(); i++) {
			content_state.put(i, SHRINK_UP_STATE);
		}
	}

	/*************** List的适配器 ****************/

	class ItemAdapter extends BaseAdapter {
		/**
		 * The user id is read once, when the adapter is created, and appended to type 2 web URLs.
		 */
		int userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		public ItemAdapter() {

		}

		public int getCount() {
			return dataList.size();
		}

		/**
		 * Returns the position rather than the item; the item itself comes from dataList.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemAdapter.ViewHolder holder = null;
			// Holder pattern: child views are looked up once per inflated row, cached in the view
			// tag, and reused when the row is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_investment_dynamic, null);
				holder = new ViewHolder();
				holder.dynamic_type = (TextView) convertView.findViewById(R.id.investment_dynamic_type);
				holder.dynamic_title = (TextView) convertView.findViewById(R.id.investment_dynamic_title);
				holder.dynamic_content = (TextView) convertView.findViewById(R.id.investment_dynamic_content);
				holder.dynamic_content_long = (TextView) convertView.findViewById(R.id.investment_dynamic_content_long);
				holder.dynamic_time = (TextView) convertView.findViewById(R.id.investment_dynamic_time);
				holder.dynamic_more = (TextView) convertView.findViewById(R.id.investment_dynamic_more);
				holder.icon = (ImageView) convertView.findViewById(R.id.face_img);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final InvestServiceListDao dao = dataList.get(position);
			String viewTitle = dao.getViewTitle();
			final String content = dao.getContent();
		// Title visibility is set here for every row. The type switch below sets the content and
		// toggle views per type, because recycled rows keep their previous visibility.
		if(!AppCommonUtils.isEmptyString(viewTitle)){
			AppCommonUtils.showView((View) holder.dynamic_title);
			holder.dynamic_title.setText(viewTitle);
		}else{
			AppCommonUtils.hideView((View) holder.dynamic_title);
		}
			holder.dynamic_content.setText(content);
			holder.dynamic_content_long.setText(content);
			holder.dynamic_time.setText(DateTimeUtils.toDateTimeString(dao.getPublishTime()));
			String url = AppCommonUtils.buildFacesPath(dao.getHeadPhotoAddress(), 0);
			picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default, 3, holder.icon);
			// The cover address is parsed into an image list, and only its first image is
			// displayed.
			ArrayList<ImageDao> imagList = JsonUtils.parseImageList(dao.getCoverAddress());
			if(imagList.size()<=0){
				AppCommonUtils.hideView(holder.image);
			}else{
				AppCommonUtils.showView(holder.image);
				setSingleImage(holder.image,imagList);
			}
		
			// Type 1 is strategy text: content over 100 characters gets a toggle and shows the
			// short or long view per content_state, while shorter content shows the long view with
			// no toggle. Types 2 and 3 show a details link, and type 4 shows only the content.
			switch (dao.getDynamicType()) {
			case 1:
				if(isShowAll(content)) {
					AppCommonUtils.showView((View) holder.dynamic_more);
					holder.dynamic_more.setText(content_state.get(position));
					if (content_state.get(position).equals(SHRINK_UP_STATE)) {
						AppCommonUtils.showView((View) holder.dynamic_content);
						AppCommonUtils.hideView((View) holder.dynamic_content_long);
					} else {
						AppCommonUtils.hideView((View) holder.dynamic_content);
						AppCommonUtils.showView((View) holder.dynamic_content_long);
					}
				}else{
					AppCommonUtils.hideView((View) holder.dynamic_more);
					AppCommonUtils.showView((View) holder.dynamic_content_long);
					AppCommonUtils.hideView((View) holder.dynamic_content);
				}
				// Html.fromHtml renders the consulting name in a colour ahead of the fixed label.
				String msg = "<font color ='#2969A1'>"+dao.getConsultingName() + "</font>发布了操作策略";
				holder.dynamic_type.setText(Html.fromHtml(msg));
				break;
			case 2:
				AppCommonUtils.hideView((View) holder.dynamic_content);
				AppCommonUtils.hideView((View) holder.dynamic_content_long);
				AppCommonUtils.showView((View) holder.dynamic_more);
				String msg1 = "<font color ='#2969A1'>"+dao.getConsultingName() + "</font>更新了投顾内参";
				holder.dynamic_type.setText(Html.fromHtml(msg1));
				holder.dynamic_more.setText("查看详情");
				holder.dynamic_title.setText("《"+dao.getViewTitle()+"》");
				break;
			case 3:
				AppCommonUtils.hideView((View) holder.dynamic_content);
				AppCommonUtils.hideView((View) holder.dynamic_title);
				AppCommonUtils.showView((View) holder.dynamic_content_long);
				AppCommonUtils.showView((View) holder.dynamic_more);
				String msg2 = "<font color ='#2969A1'>"+dao.getConsultingName() + "</font>更新了股票池";
				holder.dynamic_type.setText(Html.fromHtml(msg2));
				holder.dynamic_more.setText( "查看详情");
				// Type 3 content is parsed as a stock pool change. Pool type 1 and direction 1
				// each select the first label, any other value selects the second, and the price
				// is formatted to two decimals.
				CombinationListDao daoo = JsonUtils.parseCombinationFull(content);
				String poolType = daoo.getPoolType() == 1 ? "短线股票池" : "中线股票池";
				String direct = daoo.getDirect() == 1 ? "调入" : "调出";
				String dirName = daoo.getDirect() == 1 ? "入选价格" : "调出价格";
				String name = AppCommonUtils.getSecurityDisplayName(cacheHelper,daoo.getMarket(), daoo.getCode());
				String buff = AppCommonUtils.formatTwoDecimal(daoo.getPrice());
				holder.dynamic_content_long.setText(poolType+direct+name+","+dirName+buff+"。");
				break;
			case 4:
				AppCommonUtils.hideView((View) holder.dynamic_content);
				AppCommonUtils.showView((View) holder.dynamic_content_long);
				AppCommonUtils.hideView((View) holder.dynamic_more);
				holder.dynamic_type.setText(dao.getConsultingName()+"客服提醒");
				break;
			}
			// A new listener on each bind captures this row's position, so the toggle and
			// navigation act on the bound item.
			holder.dynamic_more.setOnClickListener(new OnclickLis(position, holder));
			return convertView;
		}


		/**
		 * 加载第一张图片，点击查看大图
		 */
		 public void initImagDDes(ViewHolder holder,ArrayList<ImageDao> imagList) {
			// Requires a non-empty list, since it reads index 0. Clicking opens a popup holding
			// only the first image path.
			final String url = AppCommonUtils.buildFacesPath(imagList.get(0).getPicturePath(),1);
			picassoUtil.loadImage(url, holder.image);
			final ArrayList<String> imags = new ArrayList<String>();
			imags.add(imagList.get(0).getPicturePath());
			holder.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PhotoPopWindow photoPopWindow = new PhotoPopWindow(selfContext,imags, picassoUtil);
					photoPopWindow.show();
				}
			});
		}
		 
		
		 /**
			 * 单张图片加载
			 */
			public void setSingleImage(ImageView holder,ArrayList<ImageDao> imagList) {
				// An empty list leaves the view unchanged.
				if(imagList.size()>0){
					ImageDao imageDao = imagList.get(0);
					String imgPath = imageDao.getPicturePath();
					final ArrayList<String> imags = new ArrayList<String>();
					imags.add(imgPath);
					String url = AppCommonUtils.buildFacesPath(imgPath,1);  //获取单图的地址
					// The cast requires the image view's parent to be a LinearLayout.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getLayoutParams();
					// The scaled size is used when its height is positive; otherwise a square of
					// half the usable width is used. For example, at 1080 px wide and density 3,
					// 40 dp is 120 px, so the usable width is 960 and the square is 480 x 480.
					ImageDao readSDImgDao = AppCommonUtils.scaleImageDao(selfContext,imageDao);
						int imgWidth = getSinglePicWidth() / 2;
							if (readSDImgDao.getPictureHeight() > 0) {
								lp.width = readSDImgDao.getPictureWidth();
								lp.height = readSDImgDao.getPictureHeight();
							} else {
								lp.width = imgWidth;
								lp.height = imgWidth;
							}
							holder.setLayoutParams(lp);
							picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default,1, holder);
							holder.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									PhotoPopWindow photoPopWindow = new PhotoPopWindow(selfContext,imags, picassoUtil);
									photoPopWindow.show();
								}
							});
				}
			}
			
		/**
		 * 屏幕宽度减去左右边距后的单图可用宽度
		 */
		public int getSinglePicWidth() {
			// Screen width in pixels, minus 40 dp converted to pixels.
			int width = selfContext.getWindowManager().getDefaultDisplay().getWidth();
			int offset = DensityUtils.dip2px(selfContext, 40);
			return width - offset;
		}
			
		
		
		class OnclickLis implements View.OnClickListener {
			private int pos;
			/**
			 * The item is taken from dataList when the listener is built at bind time, not when it
			 * is clicked.
			 */
			private InvestServiceListDao dao;
			private ViewHolder holder;

			public OnclickLis(int position, ViewHolder holder) {
				this.pos = position;
				this.dao = dataList.get(pos);
				this.holder = holder;
			}

			public void onClick(View v) {
				
				if(dao.getDynamicType() == 2){
					  PublicPlamDao d = new PublicPlamDao();  
					  // For type 2, a URL is parsed from the content and the user id is appended
					  // directly to its end.
					  d.setUrl(JsonUtils.parseSkipUrl(dao.getContent())+userID);
					  ActivityNavigator.startWeb(selfContext, d);
				}else if(dao.getDynamicType() == 3){
				// For type 3, the home page opens with the activity's product id, not with any
				// field of the item.
				ActivityNavigator.startConsultantHomePage(selfContext,productId);
				}else if((dao.getDynamicType() == 1)){
					
					// For type 1, the marker is flipped and the list re-binds, so getView swaps
					// the short and long content views. Other types do nothing here.
					if (content_state.get(pos).equals(SHRINK_UP_STATE)) {
						content_state.put(pos, SPREAD_STATE);
					} else {
						content_state.put(pos, SHRINK_UP_STATE);
					}
					adapter.notifyDataSetChanged();
					
					}
			}
		}

		class ViewHolder {
			ImageView icon;
			ImageView image;
			TextView dynamic_type;
			TextView dynamic_title;
			TextView dynamic_content;
			TextView dynamic_content_long;
			TextView dynamic_time;
			TextView dynamic_more;
		}
	}
public boolean isShowAll(String str){
		// Content longer than 100 characters counts as long; exactly 100 does not.
		return str.length()>100?true:false;
}
}
