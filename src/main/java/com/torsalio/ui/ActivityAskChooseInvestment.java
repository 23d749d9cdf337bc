/*
 * Shows a grid of investment advisers fetched from the investment service, lets the user pick one,
 * and passes that pick on to the ask screen. onCreate reads the stock extras from the intent,
 * builds the views, registers a receiver for reply 20002 and then sends the first query. Each
 * reply replaces the list, moves the paging index on or back to zero, and selects the first
 * adviser. The other-adviser button sends the same query again with the stored index, so each
 * press loads the next page. The follow button picks one of two screens, depending on whether a
 * stock came with the intent, and then closes this one.
 */
package com.torsalio.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.InvestmentDao.InvesConsultingListDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.request.InvestmentMessages;
import com.torsalio.response.ResponseParser3;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**问题讲解 选择投顾
 */
public class ActivityAskChooseInvestment extends BaseNormalActivity implements FinishCallback{
	/**
	 * Set to the newest instance in onCreate; finishClass uses it to close this screen from
	 * outside.
	 */
	public static BaseActivity selfContext;
	public static final String TAG = ActivityAskChooseInvestment.class.getSimpleName();
	private GridView myListView;
	private LayoutInflater minflater;
	private Button btn_ask_teacher_other;
	
	/**
	 * Start index of the next query. The reply handler sets it and the other-adviser button reuses
	 * it.
	 */
	private int beginindex = 0; //请求的起始下标
	/**
	 * Page size of six, sent with every query and also used as the full-page threshold when
	 * paging.
	 */
	private int currtparger = 6; //请求的总条数
	
	private ArrayList<InvesConsultingListDao> consultingLists = new ArrayList<InvesConsultingListDao>();
	private ChooseAdapter chooseAdapter;
	/**
	 * Consulting ID of the highlighted adviser. It stays 0 until a non-empty page arrives, and the
	 * follow button passes it on as it is.
	 */
	private int chooseservice=0;  //选择的投顾
	private Button followBuy;
	private int userID = 0;
	private int consultingType = 1;
	private ImageLoader picassoUtil;
	private SharedPreferences.Editor editor;
    /**
     * Both of these default to 0, and both must be nonzero for the screen to treat the request as
     * being about one stock.
     */
    private int askmarket; // 问题投顾的股票市场编号
    private int askcode; // 问题投顾的股票代码
    private int isfromSHZH;
    /**
     * Copied from the clicked adviser only in the branch where no stock was given.
     */
    private String user_icon;
    private String name;
    private int ren_zheng;
    
    @Override
    protected int setLayoutView() {
    	return R.layout.activity_ask_chooseinvestment;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so that later queries carry the current user's ID.
		userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
	}
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	selfContext = this;
    	minflater = LayoutInflater.from(selfContext);
    	userID = App.getApp().getUserHelper().getUserInfoDao().getUserId();
    	getResult();
    	initActionBar();
		initview();
		initlistener();
		// Registers the reply receiver before initReq sends the first query, so that the first
		// reply has a handler waiting for it.
		initRep();
		initReq();
		LogUtil.log(TAG,"askcode="+askcode);
    }

	private void getResult() {
		askmarket = getIntent().getIntExtra(
                "ASK_MARKET", 0);
        // The three extras default to 0 when absent, so a missing stock is seen as market 0 and
        // code 0.
        askcode = getIntent().getIntExtra("ASK_CODE",0);
        isfromSHZH = getIntent().getIntExtra("ASK_FORM", 0);
        //统计问股数据
        addStatisMap("askmarket",askmarket);
		addStatisMap("askcode",askcode);
		addStatisMap("isfromSHZH",isfromSHZH);
	}
    private void initActionBar(){
    	setTitleText("推选投顾");
    }
   
    private void initview() {
    	editor = getSharedPreferences("SearchForStock", MODE_PRIVATE).edit();
    	followBuy = (Button)findViewById(R.id.followBuy);
		picassoUtil = new ImageLoader(selfContext, this);
    	myListView = (GridView)findViewById(R.id.ask_choose_mylist);
    	btn_ask_teacher_other = (Button) findViewById(R.id.btn_ask_teacher_other);
       //绑定数据
        chooseAdapter = new ChooseAdapter();
        myListView.setAdapter(chooseAdapter);
    	
    }

    private void initlistener() {
        btn_ask_teacher_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reqIvestmentConsultingList();
			}
		});
        followBuy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both values nonzero opens the stock-specific ask screen; otherwise the general
				// ask screen is opened with isfromSHZH. Either way this screen then finishes.
				if(askcode != 0 && askmarket != 0){
					ActivityNavigator.startAskStockFormSearch(selfContext, askmarket, askcode, chooseservice);
				}else{
					ActivityNavigator.startAsk( selfContext, chooseservice ,isfromSHZH);
				}
				finish();
			}
        });
    }
    
    public static void finishClass(){
    	if(selfContext !=null)
    		selfContext.finish();
    }
    
    private void initRep() {
    	replyIvestmentConsulting();
	}

	private void replyIvestmentConsulting() {
	       addMsgProcessor(EsbServiceManager.ServiceType.SVC_INVESTMENT,20002, new ServiceChannelManager.MessageReceiver(){
			@Override
			public void onReceive(Message msg) {
				/***咨询问题列表***/
				LogUtil.log(TAG,"onReceive 20002");
				// The result code is read before parsing; any nonzero value stops the handler once
				// the loading indicator is hidden.
				int result = msg.getUInt32(51);
				msg.getUInt32(54);
				ResponseDao responseDao = ResponseParser3.parseConsultingList(msg);//解析
				// The loading indicator goes on any reply; the list, selection and buttons change
				// only when the result code is 0.
				hindLoding();
				if(result != 0){ //返回码不是0表示获取失败
					LogUtil.log(TAG,"0CODE");
					return;
				}
				
				int curtpage = responseDao.getCurrentIndex();
				int totalRecond = responseDao.getTotalCount(); //总条数
				ArrayList<InvesConsultingListDao> teachers = responseDao.getConsultingLists();
				LogUtil.log(TAG,"当前下标 ="+curtpage+"总条数 ="+totalRecond);
				// Each reply replaces the grid contents rather than appending to them, so only one
				// page is shown at a time.
				consultingLists.clear();
				consultingLists.addAll(teachers);
				int size = consultingLists.size();
	            if (size <= 0) {
	                showNotData();
	            } else {
	                hideNotData();
	            }
				// Example with a page size of six: a full page of 6 with a current index of 6
				// makes the next press ask from 6, while a short page of 4 resets the index to 0
				// so the next press starts over.
				if(size<currtparger){
					//刷新上次请求的下标
					beginindex = 0;
				}else{
					//下一次请求的下标
					beginindex = curtpage;
				}
				notifyDataSetChanged();
				/*刷新或第一次加载时默认点第一个*/
				if (size > 0){
		    		 // The first adviser of the new page is preselected, both as the ID to send
		    		 // and as the highlighted cell.
		    		 ActivityAskChooseInvestment.this.chooseservice = teachers.get(0).getConsultingID();
					 chooseAdapter.setSeclection(0);
		    	}
				btn_ask_teacher_other.setVisibility(View.VISIBLE);
				followBuy.setVisibility(View.VISIBLE);
			}
	       });
		
	}

	private void initReq() {
		reqIvestmentConsultingList();
	}
	
	//请求咨询问题列表
	private void reqIvestmentConsultingList() {
		showLoding();
		LogUtil.log(TAG,"请求的 beginindex = "+beginindex+",currtparger = "+currtparger);
		InvestmentMessages.sendInvestProductQuery(selfContext, consultingType, beginindex, currtparger, 0, userID,"");
	}

	
	class ChooseAdapter extends BaseAdapter{
		/**
		 * A value of -1 means no cell is highlighted; setSeclection only stores the position, and
		 * the caller must refresh the adapter.
		 */
		private int clickTemp = -1;
		public void setSeclection(int position){
			clickTemp = position;
		}
		@Override
		public int getCount() {
			return consultingLists.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not the adviser object, so callers must index consultingLists
			// themselves.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// A new cell is inflated only when there is no recycled view; recycled cells reuse
				// the holder kept in their tag.
				convertView = minflater.inflate(R.layout.item_ask_chooseinvestment, null);
				holder = new ViewHolder();
				holder.face_img = (PictureView)convertView.findViewById(R.id.face_img);
				holder.tv_nick = (TextView)convertView.findViewById(R.id.choose_teacher_name);
				holder.tv_answer = (TextView)convertView.findViewById(R.id.choose_teacher_answer);
				holder.inves_ren_zheng = (ImageView)convertView.findViewById(R.id.inves_ren_zheng);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final InvesConsultingListDao dao = consultingLists.get(position);
			String url ="";
			url= AppCommonUtils.buildFaceImagePath( dao.getHeadPhotoAddress(), 0);
	        picassoUtil.loadImageWithPlaceholder(url, R.drawable.face_default,3,holder.face_img);
			holder.tv_nick.setText(dao.getConsultingName()); // 昵称
			// Visibility is reset for every cell because a recycled cell may still be hidden from
			// an earlier type-3 adviser.
			holder.inves_ren_zheng.setVisibility(View.VISIBLE);
			holder.tv_answer.setText(dao.getQuestionCount()+""); // 已解答问题
            // Types 1 and 2 pick a badge image and type 3 hides the badge; any other type keeps
            // whatever image the recycled view had.
            switch (dao.getConsultingType()){
            case 1:holder.inves_ren_zheng.setImageResource(R.drawable.v_inves);break;
            case 2:holder.inves_ren_zheng.setImageResource(R.drawable.v_big_cattle);break;
            case 3:holder.inves_ren_zheng.setVisibility(View.GONE);break;
            }
			
			// The highlight is applied from clickTemp on every bind, so after a refresh only the
			// selected position shows the pressed background.
			if (clickTemp == position) {
				convertView.setBackgroundResource(R.drawable.gridview_item_press);
			} else {
				convertView.setBackgroundResource(R.drawable.gridview_item_normal);
			}
			// The grid's click listener is replaced on every bind. Each new one behaves the same
			// way and uses the clicked position it receives, not the bound one.
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					chooseservice = consultingLists.get(position).getConsultingID(); //投顾id
					// Both branches move the highlight and refresh the grid; only the branch
					// without a stock also copies the icon, name and type.
					if(askcode != 0 && askmarket != 0){
						chooseAdapter.setSeclection(position);
						chooseAdapter.notifyDataSetChanged();
					}else{
						chooseAdapter.setSeclection(position);
						chooseAdapter.notifyDataSetChanged();
						InvesConsultingListDao selectdao = consultingLists.get(position);
						user_icon = selectdao.getHeadPhotoAddress();
						name = selectdao.getConsultingName();  //昵称
						ren_zheng = selectdao.getConsultingType();
					}
					
				}
			});
			return convertView;
		}	
		class ViewHolder{
			PictureView face_img;
			TextView tv_nick;
			TextView tv_answer;
			ImageView inves_ren_zheng;
			TextView ask_one;
		}
	}
	
	
	@Override
	public void onFinish(Object obj) {
		// The callback only refreshes the grid from the current list.
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged() {
        // initview normally creates the adapter, so the first branch runs only if this is called
        // before then.
        if (chooseAdapter == null) {
            chooseAdapter = new ChooseAdapter();
            myListView.setAdapter(chooseAdapter);
        } else {
        	chooseAdapter.notifyDataSetChanged();
        }
    }
}
