/*
 * Shows a payment-instructions screen where the user picks one of four payment channels and sees
 * that channel's account details. initResult fills mlist, which both the dropdown adapter and the
 * click handler index by position. Tapping the chooser row toggles the list, and picking a row
 * updates the channel name, account text and logo, and shows or hides the account-name and bank
 * rows. A separate row opens a customer-service chat when a positive customer id is available, and
 * otherwise shows a toast.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.MyListView;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * Description: 支付须知
 */

public class ActivityPayBaseInfo extends BaseActivity{
    private static final String TAG = ActivityPayBaseInfo.class.getSimpleName();

    private BaseActivity selfContext;
    private LinearLayout pay_for_kefu,pay_kai_hu_ming_linear,pay_kai_hu_hang_linear;
    private RelativeLayout pay_for_choose_yh;
    private TextView pay_kai_hu_ming, pay_kai_hu_hao, pay_kai_hu_hang, pay_my_choose_yh;
    private Button pay_send_to_photo;
    private ImageView pay_yh_iamge;
    private MyListView pay_ying_hang_list;
    private ItemAdapter adapter;
    /**
     * Channel names in display order; indexes 0 to 3 must line up with the cases in the item click
     * handler, because a row's position selects both the label and the details.
     */
    private List<String> mlist = new ArrayList<>();
    private LayoutInflater minflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;
        minflater = LayoutInflater.from(selfContext);
        setActionbar();
        // initResult must run before initView, because initView reads mlist.get(0) and binds the
        // adapter, whose count is mlist.size(); with an empty list, get(0) would throw.
        initResult();
        initView();
        initListener();
        initRep();
        initReq();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pay_base_info);
    }

    private void setActionbar(){
        setTitle("支付须知");
        setShowActionBarButton(1);
    }

    private void initResult() {
        mlist.add("中国银行");
        mlist.add("中国工商银行");
        mlist.add("平安银行");
        mlist.add("支付宝");
    }

    private void initView(){
        pay_for_kefu = (LinearLayout) findViewById(R.id.pay_for_kefu);//联系客服
        pay_for_choose_yh = (RelativeLayout) findViewById(R.id.pay_for_choose_yh);//我选择的支付银行
        pay_yh_iamge = (ImageView) findViewById(R.id.pay_ying_hang_iamge);//支付银行图片显示
        //户名、账号、开户行
        pay_kai_hu_ming = (TextView) findViewById(R.id.pay_kai_hu_ming);
        pay_kai_hu_hao = (TextView) findViewById(R.id.pay_kai_hu_hao);
        pay_kai_hu_hang = (TextView) findViewById(R.id.pay_kai_hu_hang);
        pay_send_to_photo = (Button) findViewById(R.id.pay_send_to_photo);
        pay_my_choose_yh = (TextView) findViewById(R.id.pay_my_choose_yh);//我选择的支付银行名称
        pay_ying_hang_list = (MyListView) findViewById(R.id.pay_ying_hang_list);//选择支付银行list列表
        adapter = new ItemAdapter();
        pay_ying_hang_list.setAdapter(adapter);
        pay_ying_hang_list.setFocusable(false);
        // Starts in the same state as case 0 of the item click handler, so the first channel's
        // details show without a click; the logo is not set here.
        pay_my_choose_yh.setText(mlist.get(0));
        pay_kai_hu_ming.setText("示例商贸集团");
        pay_kai_hu_hao.setText("2882 5631 8372");
        pay_kai_hu_hang.setText("中国银行股份有限公司大连中山广场支行");
        pay_kai_hu_hang_linear = (LinearLayout) findViewById(R.id.pay_kai_hu_hang_linear);//开户行
        pay_kai_hu_ming_linear = (LinearLayout)findViewById(R.id.pay_kai_hu_ming_linear);//户名
    }

    private void initListener() {
        //选择银行
        pay_for_choose_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击支付银行时显示列表，再次点击隐藏
                if(pay_ying_hang_list.getVisibility() == View.GONE){
                    pay_ying_hang_list.setVisibility(View.VISIBLE);
                }else{
                    pay_ying_hang_list.setVisibility(View.GONE);
                }
            }
        });
        //item选择，显示支付银行，并显示对应开户名，账户，开户银行
        pay_ying_hang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //根据点击position加载对应内容
                pay_my_choose_yh.setText(mlist.get(i));
                pay_ying_hang_list.setVisibility(View.GONE);
                // A position with no case leaves the previous channel's number, logo and row
                // visibility on screen, so any entry added to mlist needs a matching case here.
                switch (i){
                    case 0:
                        pay_kai_hu_ming.setText("示例商贸集团");
                        pay_kai_hu_hao.setText("2882 5631 8372");
                        pay_kai_hu_hang.setText("中国银行股份有限公司大连中山广场支行");
                        pay_yh_iamge.setImageResource(R.drawable.pay_china_yh);
                        pay_kai_hu_hang_linear.setVisibility(View.VISIBLE);
                        pay_kai_hu_ming_linear.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        pay_kai_hu_ming.setText("示例商贸集团");
                        pay_kai_hu_hao.setText("3400 2001 1900 6163 794");
                        pay_kai_hu_hang.setText("中国工商银行股份有限公司大连中山广场支行");
                        pay_yh_iamge.setImageResource(R.drawable.pay_gs_yh);
                        pay_kai_hu_hang_linear.setVisibility(View.VISIBLE);
                        pay_kai_hu_ming_linear.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        pay_kai_hu_ming.setText("示例商贸集团");
                        pay_kai_hu_hao.setText("1101 4696 3070 01");
                        pay_kai_hu_hang.setText("平安银行深圳华富支行");
                        pay_yh_iamge.setImageResource(R.drawable.pay_pa_yh);
                        pay_kai_hu_hang_linear.setVisibility(View.VISIBLE);
                        pay_kai_hu_ming_linear.setVisibility(View.VISIBLE);
                        break;
                    // Only the account text and logo change here; the name and bank text fields
                    // keep their old values but are hidden. Cases 0 to 2 rewrite both fields and
                    // set the rows back to VISIBLE, so switching back shows correct data.
                    case 3:
                        pay_kai_hu_hao.setText("payment@mail.example");
                        pay_yh_iamge.setImageResource(R.drawable.pay_zhifubao_yh);
                        pay_kai_hu_hang_linear.setVisibility(View.GONE);
                        pay_kai_hu_ming_linear.setVisibility(View.GONE);
                        break;
                }
            }
        });
        //联系客服
        pay_for_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer id is read on every click rather than once at creation, so a value
                // that arrives later is still used.
                int kefuId = App.getApp().getUserHelper().getUserInfoDao().getCustomerId();
                if (kefuId > 0) {
                    // Both the raw id and its encoded form are passed to the navigator.
                    long encodedUserId = AppCommonUtils.getEncodedUserId(kefuId, 4);
                    ActivityNavigator.startGroupChatNoExtra(selfContext, kefuId, 207,
                            encodedUserId, "客服咨询", "");
                } else {
                    // A zero or negative id opens nothing and only shows a retry toast.
                    LogUtil.showToast((FragmentActivity) selfContext, "初始化失败，请稍后重试");
                }
            }
        });
    }

    private void initRep() {
    }

    private void initReq() {
    }

    /**
     * Reads mlist directly, so the row count always follows mlist.size(); getItem returns the
     * position itself, not the channel name.
     */
    class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row layout is inflated only when no recycled view is given; a recycled view reuses
            // the holder stored in its tag, which avoids a findViewById on every bind.
            if (view == null) {
                view = minflater.inflate(R.layout.item_my_choose_bank, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.left_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The title is set on every bind, because a recycled row still shows the text of the
            // position it last displayed.
            holder.title.setText(mlist.get(i));
            return view;
        }
        /**
         * Caches a row's child views in the row's tag; getView fills in only title.
         */
        class ViewHolder{
            PictureView image;
            TextView title;
        }
    }

}
