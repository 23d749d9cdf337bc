/*
 * Opens a single web page whose URL comes from the launching intent, inside a WebView with its own
 * back-navigation. onCreate accepts the URL only when it is non-empty and passes the reachability
 * check; otherwise URL keeps its initial value. initView must run after that step because it loads
 * URL immediately.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;

public class ActivityNewItem extends BaseActivity {
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_new_item);
	}
	
	private static final String TAG = ActivityNewItem.class.getSimpleName();
	private WebView webView =  null;
	String URL = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		initActionBar();
		String url = ActivityNavigator.getUrlExtra(this.getIntent());
		if(!AppCommonUtils.isEmptyString(url)&&AppCommonUtils.isUrlReachable(url)){
			URL = url;
			// The accepted URL is also recorded for statistics.
			addStatisMap("url", url);
		}	
        initView();
	}
	
	
	public void initActionBar(){
		TextView center_text = (TextView)findViewById(R.id.center_text);
		if(center_text!=null){
			center_text.setText(getString(R.string.news_announcement));
		}
		LinearLayout left_layout = (LinearLayout)findViewById(R.id.left_layout);
		if(left_layout!=null){
			left_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ActivityNewItem.this.finish();
				}
			});
		}
	}
	
	public void initView(){
		this.webView = (WebView)findViewById(R.id.webView); 
		// Back steps through the page history first; the key is passed on, closing the screen,
		// only when no earlier page exists.
		this.webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only the key-down event is handled, so one press navigates back a single page.
				if(event.getAction()==KeyEvent.ACTION_DOWN
						&&keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
					webView.goBack();
					flag = true;
				}
				return flag;
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		LogUtil.log(TAG, "跳转的网页："+URL);
		webView.loadUrl(URL);
	}

}
