package com.torsalio.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsalio.adapter.ContactAdapter;
import com.torsalio.api.retrofit.RetrofitService;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.phoneListDao.Infos;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通讯录: sends the phone numbers of the contacts (WriteUserPhonelist), then lists the app users
 * among them (SelectPhoneList); a tap opens the user's home page.
 */
public class ActivityMailList extends BaseActivity {
	public static final String TAG = ActivityMailList.class.getSimpleName();

	private ListView listView;
	private ContactAdapter adapter;
	private List<Infos> contacts = new ArrayList<Infos>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("通讯录");
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new ContactAdapter(this, contacts, new ImageLoader(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityNavigator.startHeniusHome(selfContext, Integer.parseInt(contacts.get(position).getUserid()));
			}
		});
		uploadPhoneList();
	}

	/**
	 * The numbers of every contact on the phone, comma separated, as the accounts hold them (no spaces, dashes or +86).
	 */
	private String readPhoneNumbers() {
		StringBuilder phones = new StringBuilder();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number == null) continue;
				if (phones.length() > 0) phones.append(",");
				phones.append(number.replace(" ", "").replace("-", "").replaceFirst("^\\+86", ""));
			}
			cursor.close();
		}
		return phones.toString();
	}

	private void uploadPhoneList() {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("userid", AppCommonUtils.getLoginUserId());
		para.put("phonelist", readPhoneNumbers());
		para = SignUtils.sign(para);
		RetrofitService.tgwApi.uploadPhoneList(para).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				fetchPhoneList();
			}

			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
				fetchPhoneList();
			}
		});
	}

	private void fetchPhoneList() {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("userid", AppCommonUtils.getLoginUserId());
		para = SignUtils.sign(para);
		RetrofitService.tgwApi.fetchPhoneList(para).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				try {
					JSONObject data = JSON.parseObject(response.body()).getJSONObject("data");
					contacts.clear();
					contacts.addAll(JSON.parseArray(data.getString("info"), Infos.class));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
			}
		});
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_mail_list);
	}
}
