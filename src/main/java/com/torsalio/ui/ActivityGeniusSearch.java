/*
 * Searches users by the typed text. Each non-empty edit sends a SVC_SEARCH request of type 803
 * carrying the text, and the processor registered for type 804 rebuilds resultGenius from the
 * reply's sequence field. GeniusSearchAdapter shows resultGenius as rows with face images from
 * FaceImageLoader, which calls onComplete so the list redraws when an image is ready. An empty box
 * clears the results and shows the history panes, and tapping a row opens that user's home page.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.esb.FieldSet;
import com.torsalio.esb.Message;
import com.torsalio.esb.Sequence;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.SearchHistoryManager;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

/**
 * 这是搜索界面
 *
 * 80001 <utf8> //搜索内容
 */

public class ActivityGeniusSearch extends BaseActivity implements FaceImageLoader.OnCompleteListener {
    private static final String TAG = ActivityGeniusSearch.class.getSimpleName();
    private ListView searchResults = null;
    /**
     * Shared list behind the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    private ArrayList<ItemDataObject> resultGenius = null;
    GeniusSearchAdapter adapter = null;
    LinearLayout recordHits = null;
    LinearLayout noRecordPane = null;
    LinearLayout recordClearPane = null;
    SearchHistoryManager userHelper = null;
    private FaceImageLoader faceViewManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索股神");
        // The activity is passed as the completion listener, which is how onComplete gets called.
        faceViewManager = new FaceImageLoader(this, true, this);
        recordHits = (LinearLayout) findViewById(R.id.recordHits);
        noRecordPane = (LinearLayout) findViewById(R.id.noRecordPane);
        recordClearPane = (LinearLayout) findViewById(R.id.recordClearPane);
        final EditText editText = (EditText) findViewById(R.id.search_context);
        Button clearButton = (Button) findViewById(R.id.clear_button);
        searchResults = (ListView) findViewById(R.id.search_result);
        userHelper = ((App) getApplication()).getUserHelper();
        resultGenius = new ArrayList<ItemDataObject>();
        adapter = new GeniusSearchAdapter(this);

        searchResults.setAdapter(adapter);
        // resultGenius was just created, so this always takes the first branch and shows the empty
        // pane at start.
        if (resultGenius.size() == 0) {
            noRecordPane.setVisibility(View.VISIBLE);
        } else {
            noRecordPane.setVisibility(View.GONE);
        }
        // Clears the stored recent users as well as the results on screen.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                userHelper.clearRecentUsers();
                resultGenius.clear();
                noRecordPane.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                showToastShortMsg("清除历史记录成功");
            }
        });

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_SEARCH, 804, new ServiceChannelManager.MessageReceiver() {
            @Override
            public void onReceive(Message resp) {
                long nError = resp.getUInt32(51);
                // Replies are applied only when field 51 reads zero and the box still has text, so
                // a reply arriving after the text was erased does not fill the list again.
                if (nError == 0 && editText.getText().length() > 0) {
                    resultGenius.clear();
                    // A reply without field 80003 leaves the list empty, which shows the empty
                    // pane below.
                    if (resp.isHasField(80003)) {
                        Sequence seq = resp.getSequence(80003);
                        for (int i = 0; i < seq.size(); i++) {
                            FieldSet fieldSet = seq.getMessageByIndex(i);
                            ItemDataObject dataObject = new ItemDataObject();
                            // Each sequence entry yields one row holding an id, a name and a face
                            // path.
                            dataObject.userId = fieldSet.getUInt32(80004);
                            dataObject.niceName = new String(fieldSet.getUtf8(80005));
                            dataObject.face = new String(fieldSet.getUtf8(80006));
                            resultGenius.add(dataObject);
                        }
                    }
                    if (resultGenius.size() == 0) {
                        noRecordPane.setVisibility(View.VISIBLE);
                    } else {
                        noRecordPane.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Emptying the box drops the results and brings back the history panes.
                if (value == null || value.length() == 0) {
                    resultGenius.clear();
                    recordHits.setVisibility(View.VISIBLE);
                    recordClearPane.setVisibility(View.VISIBLE);
                    if (resultGenius.size() == 0) {
                        noRecordPane.setVisibility(View.VISIBLE);
                    } else {
                        noRecordPane.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    recordHits.setVisibility(View.GONE);
                    recordClearPane.setVisibility(View.GONE);
                    // Each edit sends its own request, and each accepted reply replaces the whole
                    // list.
                    getGeniusSearchData(value);
                }
            }
        });

        searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The click index maps straight into resultGenius because getCount is that list's
                // size.
                ItemDataObject data = resultGenius.get(index);
                LogUtil.log(TAG, "保存到数据库是有没有face=" + data.face + ",name=" + data.niceName);

                ActivityNavigator.startHeniusHome(ActivityGeniusSearch.this, data.userId);
            }
        });
    }

    /**
     * Redraws the rows so that a face image which has just loaded appears.
     */
    @Override
    public void onComplete() {
        adapter.notifyDataSetChanged();
    }

    private void getGeniusSearchData(String content) {
        // Builds the search request with field 54 set to 0 and the search text in field 80001.
        ServiceChannelManager.PendingRequest req = new ServiceChannelManager.PendingRequest();
        req.serviceType = EsbServiceManager.ServiceType.SVC_SEARCH;
        req.message = createMessage(EsbServiceManager.ServiceType.SVC_SEARCH, 803);
        req.message.addUInt32(54, 0);
        req.message.addUtf8(80001, content);
        sendRequest(req);
    }

    /**
     * Plain holder for one search result as read from a reply entry.
     */
    public static class ItemDataObject {
        public String niceName;
        public int userId;
        public String face;
    }

    /**
     * An inner class, so it reads resultGenius and faceViewManager straight from the activity.
     */
    public class GeniusSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public GeniusSearchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return resultGenius.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_genius_search_item, null);
            }

            TextView textLeft = (TextView) view.findViewById(R.id.left_text);

            FaceImageView userIcon = (FaceImageView) view.findViewById(R.id.user_icon);
            // The icon is initialised with the loader on every call, including for recycled rows.
            userIcon.init(faceViewManager);
            ItemDataObject object = resultGenius.get(position);
            // The text and face path are only set for a non-null entry.
            if (object != null) {
                textLeft.setText(object.niceName);
                userIcon.setFacePath(object.face);
            }
            return view;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_genius_search);
    }

    /**
     * Hides the view with id titleSearchBtn.
     */
    public void initActionbar() {
        RelativeLayout headBack = (RelativeLayout) findViewById(R.id.titleSearchBtn);
        headBack.setVisibility(View.GONE);
    }
}
