/*
 * Shows the signed-in user's message prompts in a pull-to-refresh list. onCreate writes a zero
 * marker file and sends two broadcasts, builds the list and a hidden emoji input, sends the first
 * paged request, and registers the handler for reply 10206 on the stock-circle service. That
 * handler parses each page, clears the shared list when the paging index is 0 and appends
 * otherwise, moves the index to the server's current index, and allows pull-up only while items
 * remain. The adapter draws each row from the item and its first source article, and a tap opens
 * that source article.
 */
package com.torsalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.ArticleDao;
import com.torsalio.dao.ImageDao;
import com.torsalio.dao.TaoStockCircleCommenDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.StockCircleRequests;
import com.torsalio.response.ArticleMessageParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.JsonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.DateTimeUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.EmojiInputView;
import com.torsalio.widget.FaceImageView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

/**
 * 我的-消息提示
 */
public class ActivityMyMessage extends BaseActivity implements FinishCallback {
	private static final String TAG = ActivityMyMessage.class.getSimpleName();
	EmojiInputView emojiInputView;
	LinearLayout input_layout;
	MessageAdapter messageAdapter;
	BaseActivity selfContext = this;
	private ImageLoader picassoUtil = null;
	private FaceImageLoader faceViewListManager = null;
	private PullToRefreshListView pullView;

	/**
	 * Starts at -1 and is reloaded from the logged-in user's info on every getData call.
	 */
	private int userid = -1;

	/**
	 * Paging offset sent with each request. Pull-down resets it to 0, and each good reply sets it
	 * to the server's current index. A value of 0 also tells the reply handler to replace the list
	 * rather than append to it.
	 */
	private int index = 0;
	/**
	 * Page size: 15 items are requested per call.
	 */
	private int count = 15;
	/**
	 * Backing list for MessageAdapter, filled by the 10206 handler and read by getView.
	 */
	private ArrayList<ArticleDao> dataArrayList = new ArrayList<ArticleDao>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sendBroadcast();
		getResult();
		initActionBar();
		initView();
		initListener();
		getData();
		initRep();
		delayedReq();
	}

	public void getResult() {

	}

	public void sendBroadcast() {
		// Stores the text "0" in the file named by R.string.msg_tgq_to_me under FileUtil's root
		// path, then broadcasts the FILTER_TGQ and FILTER_TGQ_TO_ME actions to whatever receivers
		// listen for them.
		writeFile(getString(R.string.msg_tgq_to_me), 0);
		sendBroadcast(new Intent("FILTER_TGQ"));
		sendBroadcast(new Intent("FILTER_TGQ_TO_ME"));
	}

	public void initActionBar() {
		setShowActionBarButton(1);
	}

	public void initView() {
		setTitle("消息提示");
		picassoUtil = new ImageLoader(selfContext, this);
		faceViewListManager = new FaceImageLoader(selfContext);
		pullView = (PullToRefreshListView) findViewById(R.id.pullView);
		// Starts in pull-down-only mode; the reply handler switches to BOTH once it learns that
		// more pages exist.
		pullView.setMode(Mode.PULL_FROM_START);
		pullView.setFocusable(false);
		input_layout = (LinearLayout) findViewById(R.id.input_layout);
		emojiInputView = new EmojiInputView(selfContext);
		input_layout.addView(emojiInputView.getLayoutView());
		// The emoji input is built and attached to the layout, but the layout stays hidden.
		input_layout.setVisibility(View.GONE);
	}

	public void initListener() {
		emojiInputView.setSendBtnListener(new FinishCallback() {

			@Override
			public void onFinish(Object obj) {

			}
		});

		// Pull-down sets index back to 0, so the reply replaces the list. Pull-up keeps the
		// current index, so the reply appends the next page.
		pullView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				index = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

	}

	public void getData() {

		// The user id is read again on each call, so a refresh always uses the current login.
		userid = App.getApp().getUserHelper().getUserInfoDao().getUserId();
		LogUtil.log(TAG, "当前userid：" + userid);
		StockCircleRequests.sendCircleSettingsAlt(selfContext, userid, index, count);

	}

	public void initRep() {

		addMsgProcessor(EsbServiceManager.ServiceType.SVC_TAO_STOCK_CIRCLE, 10206, new ServiceChannelManager.MessageReceiver() {

			@Override
			public void onReceive(Message msg) {
				LogUtil.log(TAG, "OnReceive10206");
				// The refresh and loading indicators are stopped before parsing, so they also stop
				// when the reply is an error.
				pullView.onRefreshComplete();
				hindLoding();
				ResponseDao responseDao = ArticleMessageParser.parseUserArticlePage(msg);
				if (!responseDao.isMsgErr()) {
					int currentIndex = responseDao.getCurrentIndex();
					int totalCount = responseDao.getTotalCount();
					int unreaderCount = responseDao.getUserId();
					LogUtil.log(TAG, "下标 =" + currentIndex + "条数 =" + totalCount);
					// Example: the first load has index 0, so the list is cleared; a reply with
					// currentIndex 15 and totalCount 40 sets index to 15 and the mode to BOTH. A
					// pull-up then sends 15, and later replies reach 40, where 40 >= 40 turns
					// pull-up off again.
					if (index == 0) {
						dataArrayList.clear();
					}

					index = currentIndex;
					ArrayList<ArticleDao> list = responseDao.getArticleDaos();
					int articleSize = list.size();

					LogUtil.log(TAG, "共有" + articleSize + "条动态");
					// The empty state depends only on this page's size, not on how many items
					// dataArrayList already holds.
					if (articleSize <= 0) {
						showNotData();
					} else {
						hideNotData();
					}
					dataArrayList.addAll(list);
					if (index >= totalCount) {
						pullView.setMode(Mode.PULL_FROM_START);
					} else {
						pullView.setMode(Mode.BOTH);
					}
					// The adapter is created on the first successful reply; later replies only
					// notify it.
					if (messageAdapter == null) {
						messageAdapter = new MessageAdapter();
						pullView.setAdapter(messageAdapter);
					} else {
						messageAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onFinish(Object obj) {
		if (messageAdapter == null) {
			messageAdapter = new MessageAdapter();
			pullView.setAdapter(messageAdapter);
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}

	public void TestData() {
		for (int i = 0; i < 10; i++) {
			TaoStockCircleCommenDao dao = new TaoStockCircleCommenDao();
			dao.setMessageContent("父类评论内容");
			dao.setSourceMessageContent("原文内容开始了等哈可是大事快点哈可怜的哈速度快啦");
			dao.setMsgType(0);
			dao.setUserNikname("张撒" + (i + 1));
			dao.setReciveUserNikname("原文作者");
		}
		messageAdapter = new MessageAdapter();
		pullView.setAdapter(messageAdapter);
		hindLoding();
	}

	public void getSaveContent() {
		String user = App.getApp().getUserHelper().getUserInfoDao().getPRAnswer();
	}

	/**
	 * Row click handler. It stamps dyType 2 on the given article and opens it through
	 * startTaoStockCircleContent with mode 1.
	 */
	class ItemOnClickListener implements View.OnClickListener {
		ArticleDao articleDao;
		boolean isShowSoft = false;

		ItemOnClickListener(ArticleDao articleDao,

				boolean isShowSoft) {
			this.articleDao = articleDao;
			this.isShowSoft = isShowSoft;
		}

		@Override
		public void onClick(View v) {
			articleDao.setDyType(2);
			ActivityNavigator.startTaoStockCircleContent(selfContext, articleDao, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is cleared again on each resume, as in initView.
		pullView.setFocusable(false);
		getSaveContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * View references for one row, kept in the row view's tag so findViewById runs once per
	 * inflated view.
	 */
	public class ItemHolder {
		public Button btn_answer;
		public TextView tv_henius_name;
		public TextView tv_content;
		public TextView tv_time;
		public TextView source_content_text;
		public ImageView iv_auth_icon;
		public LinearLayout item_layout;
		public FaceImageView iv_henius_icon;
		PictureView source_image;
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View view, ViewGroup parent) {
			// A recycled view keeps its holder in its tag, so inflation and the lookups below run
			// only for new views.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_message_prompt, null);
			}

			ItemHolder holder = null;
			holder = (ItemHolder) view.getTag();
			if (holder == null) {
				holder = new ItemHolder();
				holder.btn_answer = (Button) view.findViewById(R.id.btn_answer);
				holder.tv_henius_name = (TextView) view.findViewById(R.id.tv_henius_name);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.source_content_text = (TextView) view.findViewById(R.id.source_content_text);
				holder.source_image = (PictureView) view.findViewById(R.id.source_image);
				holder.iv_auth_icon = (ImageView) view.findViewById(R.id.iv_auth_icon);
				holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
				holder.iv_henius_icon = (FaceImageView) view.findViewById(R.id.iv_henius_icon);
				holder.iv_henius_icon.init(faceViewListManager);
				view.setTag(holder);
			}
			final ArticleDao articleDao = dataArrayList.get(index);
			// Each item must carry at least one source article, because get(0) throws on an empty
			// source list.
			ArticleDao sourceArticleDao = articleDao.getSourceList().get(0);
			int articleType = sourceArticleDao.getPublishType();
			String sourceMessageContent = sourceArticleDao.getMessageContent();
			// HTML prefix: the source author's nickname in a font tag coloured with
			// R.color.praise_blue, followed by a colon.
			String nameContent = "<font color ='" + getResources().getColor(R.color.praise_blue) + "'>" + sourceArticleDao.getPublishUserNikname() + "</font>:";
			String sourceContent = "<font color ='" + getResources().getColor(R.color.gray_666) + "'>" + FileUtil.toSpannable(sourceMessageContent) + "</font>:";
			// For source type 2, the source message content is passed to
			// JsonUtils.parseStockPickingInfo and only its content field is shown; the source
			// image is hidden.
			if (articleType == 2) {
				String content = JsonUtils.parseStockPickingInfo(sourceArticleDao.getMessageContent()).getContent();
				holder.source_content_text.setText(Html.fromHtml(nameContent));
				holder.source_content_text.append(FileUtil.toSpannable(content));
				holder.source_image.setVisibility(View.GONE);
			}
			holder.tv_henius_name.setText(AppCommonUtils.truncateTitle(articleDao.getPublishUserNikname()));
			
			
			// Any other source type shows its raw message content after the author prefix.
			if(articleType != 2){
				holder.source_content_text.setText(Html.fromHtml(nameContent));
				holder.source_content_text.append(FileUtil.toSpannable(sourceMessageContent));
			}
			

			// The item's own type picks the text. Types 1 and 2 get no prefix and show the item's
			// message. Type 3 shows only "点赞". Every other type shows only "转发", and its message
			// is not appended.
			int publishType = articleDao.getPublishType();
			SpannableString content = FileUtil.toSpannable(articleDao.getMessageContent());
			String preContent = "";
			if (publishType == 1 || publishType == 2) {
				preContent = "";
			} else if (publishType == 3) {
				// 点赞
				preContent = "点赞";
			} else {
				// 转发
				preContent = "转发";
			}
			holder.tv_content.setText(preContent);
			if (publishType == 1) {
				holder.tv_content.append(content);
			} else if (publishType == 2) {
				holder.tv_content.append(content);
			}
			// The publish time is shown as a relative date label.
			holder.tv_time.setText("" + DateTimeUtils.toRelativeDateLabel(articleDao.getPublishTime()));
			holder.btn_answer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			if (holder.iv_henius_icon != null) {
				holder.iv_henius_icon.setFacePath(articleDao.getHeadPhotoAddress());
			}

			// The first picture of the row's own article, not of the source, fills source_image
			// via buildFacesPath with size 2. Type 2 sources skip this block because the image was
			// already hidden above.
			ArrayList<ImageDao> list = articleDao.getPictureList();
			int pictureSize = list.size();

			if (articleType != 2 && holder.source_image != null) {
				if (pictureSize > 0) {
					AppCommonUtils.showView(holder.source_image);
					String address = list.get(0).getPicturePath();
					address = AppCommonUtils.buildFacesPath(address, 2);
					picassoUtil.loadImage(address, holder.source_image);
				} else {
					AppCommonUtils.hideView(holder.source_image);
				}
			}
			// The row author's id is copied onto the source article before it is handed to the
			// click listener.
			sourceArticleDao.setPublishUserID(articleDao.getPublishUserID());
			holder.item_layout.setOnClickListener(new ItemOnClickListener(sourceArticleDao, false));

			return view;
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_my_message);
	}

	public Handler delayedHandler = new Handler(Looper.getMainLooper());

	public void delayedReq() {
		delayedHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000L);
	}

	/**
	 * Writes the value as decimal text, encoded with the platform default charset; for example, 0
	 * becomes the single byte of "0".
	 */
	private void writeFile(String fileName, int value) {
		String content = String.valueOf(value);
		byte[] con = content.getBytes();
		LogUtil.log(TAG, "写文件" + fileName + ":" + value);
		FileUtil.writeBytes(FileUtil.getRootPath() + fileName, con);
	}

}
