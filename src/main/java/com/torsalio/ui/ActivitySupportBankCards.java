/*
 * Lists the bank cards supported for fast pay and returns the tapped card to the activity's
 * caller. onCreate sets the title, registers the receiver for reply 400104, builds the
 * pull-to-refresh list with its adapter, attaches the pull-down listener and then starts the
 * refresh state. A pull-down sends a fast-pay request. Only an error-free 400104 reply ends the
 * refresh and replaces mListItems, which the adapter reads for each row. Tapping a row puts the
 * card into the activity's own intent as "BUNDLE_BANK" and finishes, using as the result code the
 * int extra "BUNDLE_BANK_TYPE_RESULT", or 0 when it is absent.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.BankCardDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.FastPayRequests;
import com.torsalio.response.AccountParser;
import com.torsalio.tgw.R;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

public class ActivitySupportBankCards extends BaseActivity {
    private static final String                TAG          = ActivitySupportBankCards.class.getSimpleName();
    /**
     * Caches one row's subviews. It is stored as the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    public class ItemHolder {
        public TextView   bank_number_text;
        public TextView   bank_name_text;
        public ImageView  bank_card_select_img;
        public ImageView  bank_icon_img;
        public LinearLayout parent_layout;
    }

    private PullToRefreshListView              pullView;
    /**
     * The list behind the adapter. It is cleared and refilled but never reassigned, so the adapter
     * keeps seeing the current data.
     */
    private   ArrayList<BankCardDao>               mListItems   = new ArrayList<BankCardDao>();
    SampleListAdapter                          mAdapter;
    /**
     * This activity, kept in a field so that anonymous classes below can use it as the context.
     */
    BaseActivity selfContext = this;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_suooport_bank_cards);
    }

    public void initActionBar() {
        setTitle(getString(R.string.select_bank));
        setShowActionBarButton(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The receiver and the views are set up before setRefreshing. initView must come before
        // initListener and the setRefreshing call, because pullView is null until it runs.
        initRep();
        initView();
        initListener();
        pullView.setRefreshing(true);

    }

    public void initRep() {
        replySupportBankList();
    }

    public void replySupportBankList() {

        addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY, 400104,
                new ServiceChannelManager.MessageReceiver() {
                    public void onReceive(Message message) {
                        LogUtil.log(TAG, "onReceive400104");
                        ResponseDao dao = AccountParser.parseSupportedBankCards(selfContext, message);
                        // On an error reply, neither the refresh completion nor the list update
                        // happens.
                        if (!dao.isMsgErr()) {
                            ArrayList<BankCardDao> BankCardList = dao.getBankCardList();
                            pullView.onRefreshComplete();
                            // Clear and then addAll replaces the list, so repeated refreshes do
                            // not duplicate cards.
                            mListItems.clear();
                            mListItems.addAll(BankCardList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void initListener() {
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新业务代码
                FastPayRequests.sendFastPayDeposit(selfContext, 1, 0, 100);
            }

            // Pull-up is left empty; the mode set in initView allows pulling from the start only.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }


        });


    }

    public void initView() {
        pullView = (PullToRefreshListView) findViewById(R.id.list_view);
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new SampleListAdapter();
        pullView.setAdapter(mAdapter);

    }

    public void initTestData() {
        for (int i = 0; i < 2; i++) {
            BankCardDao dao = new BankCardDao();
            dao.setCardNumber("0000" + i);
            mListItems.add(dao);
        }
    }

    private class SampleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        // 创建列表
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            ItemHolder item_ViewHolder = null;

            // A row is inflated only when there is no recycled view. Otherwise the holder comes
            // back from the tag set here.
            if (mView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                mView = mInflater.inflate(R.layout.item_my_bankcard, null);
                item_ViewHolder = new ItemHolder();
                item_ViewHolder.bank_number_text = (TextView) mView.findViewById(R.id.bank_number_text);
                item_ViewHolder.bank_name_text = (TextView) mView.findViewById(R.id.bank_name_text);

                item_ViewHolder.bank_card_select_img = (ImageView) mView.findViewById(R.id.bank_card_select_img);
                item_ViewHolder.bank_icon_img = (ImageView) mView.findViewById(R.id.bank_icon_img);
                item_ViewHolder.parent_layout = (LinearLayout) mView.findViewById(R.id.parent_layout);
                mView.setTag(item_ViewHolder);
            } else {
                item_ViewHolder = (ItemHolder) mView.getTag();
            }
            if (item_ViewHolder != null) {
                final BankCardDao bankCardDao = mListItems.get(position);
                String bankCode = bankCardDao.getBankCode();
                String cardType = bankCardDao.getCardType();
                int support_card_type = bankCardDao.getSupportCardType();

                if (item_ViewHolder.bank_number_text != null) {
                    String support_card_type_str;
                    // Chooses the type text from the code: 0 gives the credit text, 1 gives the
                    // deposit text, and any other value gives the combined text.
                    switch (support_card_type) {
                        case 0:
                            support_card_type_str = selfContext.getString(R.string.support_credit_card);
                            break;
                        case 1:
                            support_card_type_str = selfContext.getString(R.string.support_deposit_card);
                            break;
                        default:
                            support_card_type_str = selfContext.getString(R.string.support_credit_and_deposit_card);
                            break;

                    }
                    // bank_number_text shows the supported card type, not a card number.
                    item_ViewHolder.bank_number_text.setText(support_card_type_str);
                }
                if (item_ViewHolder.bank_name_text != null) {
                    // bank_name_text is filled from getCardType rather than from a bank name.
                    item_ViewHolder.bank_name_text.setText(cardType);
                }

                if (item_ViewHolder.bank_icon_img != null) {
                    // The icon resource is looked up from the bank code through FileUtil.
                    item_ViewHolder.bank_icon_img.setImageResource(FileUtil.getBankIconRes(bankCode));
                }

                if (item_ViewHolder.parent_layout != null) {
                    // The listener is set again on every bind, replacing the one on a recycled
                    // row. A tap therefore returns the card captured for this position.
                    item_ViewHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The launching intent is reused, so its existing extras go back
                            // together with the chosen card.
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDLE_BANK", bankCardDao);
                            intent.putExtras(bundle);
                            // The caller supplies the result code in this extra; without it the
                            // result code is 0.
                            int bankChoose = intent.getIntExtra("BUNDLE_BANK_TYPE_RESULT", 0);
                            setResult(bankChoose,intent);
                            finish();
                        }
                    });
                }
            }
            return mView;
        }

    }
}
