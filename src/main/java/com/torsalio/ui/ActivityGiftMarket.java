/*
 * Gift-shop screen that shows a pull-to-refresh grid of gifts, lets the user toggle gifts into a
 * selection, and sends that selection from the current user to the user id passed in the intent.
 * onCreate registers reply handlers for gift and fast-pay service messages before it builds views
 * and starts the first refresh, so replies have a handler waiting. A refresh sends requests for
 * the gift catalog, the gift status and the usable amount, and the handlers fill mListItems,
 * myTaoCoinsSum and canUserAmount as replies arrive. Tapping a cell adds or removes its gift in
 * giveGiftList and recomputes giftSumPrice through getGiftSumPriceText. The send button then
 * checks that total against myTaoCoinsSum before it sends the request.
 */
package com.torsalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torsalio.app.App;
import com.torsalio.app.EsbServiceManager;
import com.torsalio.base.BaseActivity;
import com.torsalio.callback.FinishCallback;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.dao.TaoCoinDao;
import com.torsalio.dao.response.ResponseDao;
import com.torsalio.esb.Message;
import com.torsalio.message.ServiceChannelManager;
import com.torsalio.request.FastPayRequests;
import com.torsalio.request.GiftRequest;
import com.torsalio.response.AccountParser;
import com.torsalio.response.GiftParser;
import com.torsalio.popwindows.TaobiRechargePopup;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.navigation.FaceImageLoader;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.NumberFormatUtil;
import com.torsalio.widget.FaceImageView;

import java.util.ArrayList;

public class ActivityGiftMarket extends BaseActivity implements FaceImageLoader.OnCompleteListener {

    private final static String TAG = ActivityGiftMarket.class.getSimpleName();
    /**
     * Same object as selfContext; the two fields are used interchangeably as the context for
     * toasts and requests.
     */
    FragmentActivity myContext = this;
    PullToRefreshGridView giftsListView;
    Button send_gift_btn;
    TextView shopping_tip_text;
    SampleListAdapter mAdapter;
    /**
     * Catalog shown by the grid; replaced as a whole each time a catalog reply is parsed.
     */
    private ArrayList<GiftDao> mListItems = new ArrayList<GiftDao>();
    /**
     * Selected gifts, stored as the GiftDao objects taken from mListItems; membership is tested by
     * gift id, not by reference.
     */
    private ArrayList<GiftDao> giveGiftList = new ArrayList<GiftDao>(); //需要赠送的礼品
    BaseActivity selfContext = this;
    /**
     * Coin balance, overwritten by the handlers for messages 300102 and 300110; stays 0 until one
     * of them succeeds.
     */
    int myTaoCoinsSum = 0;

    /**
     * Truncated coin total of giveGiftList, valid only as of the last getGiftSumPriceText call.
     */
    int giftSumPrice = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_gift_market);
    }


    public void setActionBar() {
        setTitle(getString(R.string.gift_market));
        setShowActionBarButton(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        initRep();
        initView();
        initListener();
        initData();
    }


    /**
     * 初始化数据
     */
    public void initData() {

        // Replaces the placeholder field values with the logged-in user as giver and the intent's
        // BUNDLE_USERID as receiver, which falls back to 0 when the extra is missing.
        giveGiftUserId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        receiveGiftUserId = getIntent().getIntExtra("BUNDLE_USERID", 0);

        // Puts the grid into the refreshing state, which makes the library call the refresh
        // listener set in initListener.
        giftsListView.setRefreshing(false);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the catalog again each time the screen returns to the foreground.
        giftsListView.setRefreshing(false);

    }

    /**
     * Loads gift icons and reports completion through onComplete; it must be set before any row
     * binds, and rows only bind after layout once the catalog has arrived.
     */
    private FaceImageLoader faceViewManager = null;

    /**
     * 初始化View
     */
    public void initView() {

        giftsListView = (PullToRefreshGridView) findViewById(R.id.list_view);
        if (giftsListView != null) {
            giftsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        mAdapter = new SampleListAdapter(this);
        if (giftsListView != null) {
            giftsListView.setAdapter(mAdapter);
        }

        send_gift_btn = (Button) findViewById(R.id.send_gift_btn);
        shopping_tip_text = (TextView) findViewById(R.id.shopping_tip_text);

        faceViewManager = new FaceImageLoader(ActivityGiftMarket.this, true, this);

        // giveGiftList is still empty here, so this shows the plain tip text rather than a total.
        shopping_tip_text.setText(Html.fromHtml(getGiftSumPriceText()));
    }


    /**
     * Each reply* method only registers a handler with addMsgProcessor; nothing is sent until a
     * refresh or a user action runs.
     */
    public void initRep() {
        //兑换淘币
        replyExchangeTaoCoins();
        //给他人赠送礼物
        replyGiveGift();
        //个人的淘币数量
        replyTaoCoins();
        //商场设置
        replyGiftSetting();

        replyUserAssets();


    }

    /**
     * 查询用户可用资产信息
     * */
    public void replyUserAssets() {
        // This is the only fast-pay processor on this screen, so it is the one that updates
        // canUserAmount after getCanUserAmount sends its query.
        selfContext.addMsgProcessor(EsbServiceManager.ServiceType.SVC_FASTPAY,
                400118,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        LogUtil.debug(TAG, "onReceive400118");
                        AmountDao amountDao = AccountParser.parseAmountChecked(selfContext, response, 400118);
                        if (amountDao != null) {
                            // The amount is narrowed to float; it is kept only for the recharge
                            // popup text and value.
                            canUserAmount = (float) amountDao.getCanUseAmount();
                        }
                    }
                });
    }



    public void replyExchangeTaoCoins() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
                300102,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        LogUtil.debug(TAG, "onReceive300102");

                        ResponseDao responseDao = GiftParser.parseTaoCoinBalance(response);
                        // On an error reply nothing changes and no toast is shown.
                        if (!responseDao.isMsgErr()) {
                            TaoCoinDao taoCoinDao = responseDao.getTaoCoinDao();
                            int count = (int) taoCoinDao.getCount();
                            int countSum = taoCoinDao.getCountSum();
                            double balanceAfter = taoCoinDao.getBalanceAfter();
                            // The balance comes from countSum, the total after the exchange, not
                            // from count, the number of coins just exchanged.
                            myTaoCoinsSum = countSum;

                            LogUtil.toast(myContext, "兑换成功");
                            LogUtil.debug(TAG, "兑换了淘币个数：" + count + ",淘币总数：" + countSum + ",余额数：" + balanceAfter);
                            // Redraws the tip so the remaining-coin figure uses the new balance.
                            shopping_tip_text.setText(Html.fromHtml(getGiftSumPriceText()));

                            // Re-queries the usable amount, since an exchange spends it.
                            getCanUserAmount();


                        }
                    }
                });
    }

    public void replyGiveGift() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
                300106,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        LogUtil.debug(TAG, "onReceive300106");
                        ResponseDao responseDao = GiftParser.parseGiftResult(response);
                        if (!responseDao.isMsgErr()) {

                            // A result of 0 counts as success and closes the screen; any other
                            // value only shows a failure toast and keeps the selection for a
                            // retry.
                            if (responseDao.getResult() == 0) {
                                LogUtil.toast(myContext, getString(R.string.submit_succeed));
                                finish();
                            } else {
                                LogUtil.toast(myContext, getString(R.string.submit_fail));
                            }

                        }
                    }
                });

    }


    /**
     * 个人金币余额
     */
    public void replyTaoCoins() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
                300110,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {

                        LogUtil.debug(TAG, "onReceive300110");
                        ResponseDao responseDao = GiftParser.parseTaoCoinSum(response);
                        if (!responseDao.isMsgErr()) {
                            TaoCoinDao taoCoinDao = responseDao.getTaoCoinDao();
                            int countSum = taoCoinDao.getCountSum();
                            myTaoCoinsSum = countSum;
                            LogUtil.debug(TAG, "剩余金币 : " + myTaoCoinsSum);
                        }
                    }
                });
    }


    /**
     * 获取商场礼物设置
     */
    public void replyGiftSetting() {
        addMsgProcessor(EsbServiceManager.ServiceType.SVC_GIFT,
                300112,
                new ServiceChannelManager.MessageReceiver() {
                    @Override
                    public void onReceive(Message response) {
                        LogUtil.debug(TAG, "onReceive300112");
                        // Stops the spinner before parsing, so the refresh ends even when the
                        // reply is an error.
                        giftsListView.onRefreshComplete();
                        ResponseDao responseDao = GiftParser.parseGiftCatalog(response);
                        if (!responseDao.isMsgErr()) {
                            ArrayList<GiftDao> giftDaos = responseDao.getGiftDaos();
                            // Clearing before addAll replaces the grid contents rather than adding
                            // to them; giveGiftList is left alone, and selections still match by
                            // id against the new objects.
                            mListItems.clear();
                            int size = giftDaos.size();
                            LogUtil.debug(TAG, "商场有" + size + "种礼物");
                            mListItems.addAll(giftDaos);
                            mAdapter.notifyDataSetChanged();
                        }


                    }
                });
    }


    /**
     * 添加监听器
     */
    public void initListener() {


        /**
         * 确认赠送
         */
        send_gift_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty selection: the user is prompted and no request is sent.
                if (giveGiftList.size() <= 0) {
                    LogUtil.toast(myContext, getString(R.string.please_select_gift_give));
                    return;
                }


                // Relies on giftSumPrice from the last getGiftSumPriceText call, which runs after
                // every toggle. Example: balance 12, selected gifts worth 5 and 10 give 12 - 15 =
                // -3, so the insufficient-balance toast is shown and nothing is sent.
                int surplusCoins = myTaoCoinsSum - giftSumPrice;
                if (surplusCoins < 0) {
                    LogUtil.toast(selfContext, "余额不足");
                    return;
                }


                // Success or failure is reported later through the 300106 handler in
                // replyGiveGift.
                GiftRequest.sendGiftList(selfContext, giveGiftUserId, receiveGiftUserId, giveGiftList);

            }
        });


        /**
         * 上下来拉动刷新
         */
        giftsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Runs both for a user pull and for the refresh started by initData and onResume;
                // the catalog reply ends it with onRefreshComplete.
                giftsListView.setRefreshing(true);
                GiftRequest.sendGiftPrice(selfContext, 0, 1000);
                GiftRequest.sendGiftStatusByActivity(selfContext, giveGiftUserId);
                getCanUserAmount();
            }
        });


    }

    /**
     * Sends a fast-pay status query for the logged-in user; this method returns nothing, and the
     * reply is handled asynchronously.
     */
    public void getCanUserAmount () {
        int userId = App.getApp().getUserHelper().getUserInfoDao().getUserId();
        FastPayRequests.sendFastPayStatusQuery(selfContext, userId, 1, 0);
    }

    float canUserAmount = 0;

    /**
     * 余额不足 弹窗
     */
    public void showTaoBiInsufficientPopWindow() {

        String noCoinsText = getResources().getString(R.string.no_taocoins);
        // The same formatted amount fills both placeholders of the recharge_tip string.
        String amountText = NumberFormatUtil.formatTrimmed(canUserAmount);
        String tipText = String.format(selfContext.getResources().getString(R.string.recharge_tip), amountText,amountText);
        TaobiRechargePopup taobiRechargePopup = new TaobiRechargePopup(ActivityGiftMarket.this, noCoinsText, tipText , canUserAmount);

        taobiRechargePopup.setConfirmListener(new FinishCallback() {
            @Override
            public void onFinish(Object result) {
                // The popup passes an Integer as the result; it is unboxed to the fee sent with
                // sendGiftInfo.
                int gift_pay_fee = Integer.valueOf(((Integer) result).intValue());
                GiftRequest.sendGiftInfo(selfContext, giveGiftUserId, gift_pay_fee, 2);
            }

        });
        taobiRechargePopup.show();
    }
    /**
     * Placeholder values that initData overwrites before any request is sent.
     */
    int giveGiftUserId = 20;
    int receiveGiftUserId = 10;


    @Override
    public void onComplete() {
        // An icon has finished loading, so the grid rebinds its visible rows to show it.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 移除赠送列表项
     */
    public void removeGiveGiftItem(GiftDao o) {
        // Removes only the first entry with a matching gift id; if none matches, index stays -1
        // and the list is unchanged.
        int index = -1;
        int length = giveGiftList.size();

        for (int i = 0; i < length; i++) {
            if (giveGiftList.get(i).getGiftId() == o.getGiftId()) {
                index = i;
                break;
            }
        }

        if (index >= 0 && index < length) {
            giveGiftList.remove(index);
        }
    }

    /**
     * Whether a gift with the same gift id is in giveGiftList.
     */
    private boolean isGiveGiftItem(GiftDao o) {
        for (GiftDao giftDao : giveGiftList) {
            if (giftDao.getGiftId() == o.getGiftId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Cached child views of one grid cell, stored in the cell's tag so recycled cells skip
     * findViewById.
     */
    public class ItemHolder {

        public TextView giftNameText;
        public TextView gift_coins_text;

        public LinearLayout clickLayout;
        public LinearLayout is_select_layout;

        public FaceImageView gift_icon_img;
        public ImageView is_select_image;
    }



    private class SampleListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SampleListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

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
            // The position is used as the id, so ids are not stable when the catalog is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ItemHolder finalItemHolder;


            if (convertView == null) {
                // Inflated without a parent, so the layout's root parameters come from the grid
                // rather than from the XML.
                convertView = inflater.inflate(R.layout.item_gift_market, null);
                finalItemHolder = new ItemHolder();
                finalItemHolder.giftNameText = (TextView) convertView.findViewById(R.id.gift_name_text);
                finalItemHolder.gift_coins_text = (TextView) convertView.findViewById(R.id.gift_coins_text);
                finalItemHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
                finalItemHolder.is_select_layout = (LinearLayout) convertView.findViewById(R.id.is_select_layout);
                finalItemHolder.gift_icon_img = (FaceImageView) convertView.findViewById(R.id.gift_icon_img);
                // Ties each new icon view to the shared loader; recycled cells keep that binding.
                finalItemHolder.gift_icon_img.init(faceViewManager);
                finalItemHolder.is_select_image = (ImageView) convertView.findViewById(R.id.is_select_image);

                convertView.setTag(finalItemHolder);
            } else {
                finalItemHolder = (ItemHolder) convertView.getTag();

            }


            /**
             * 礼物数据初始化
             */
            if (finalItemHolder != null) {

                final GiftDao o = mListItems.get(position);

                if (finalItemHolder.giftNameText != null) {
                    finalItemHolder.giftNameText.setText(o.getGiftName());
                }

                if (finalItemHolder.gift_coins_text != null) {
                    // The price is truncated for display, so 5.9 coins shows as 5, which matches
                    // the sum in getGiftSumPriceText.
                    finalItemHolder.gift_coins_text.setText((int) o.getGiftCoinsDouble() + "");
                }

                if (finalItemHolder.is_select_layout != null) {
                    // Recycled cells may carry another gift's overlay state, so it is set
                    // explicitly both ways on every bind.
                    if (isGiveGiftItem(o)) {
                        AppCommonUtils.showView(finalItemHolder.is_select_layout);
                        AppCommonUtils.showView(finalItemHolder.is_select_image);
                    } else {
                        AppCommonUtils.hideView(finalItemHolder.is_select_layout);
                        AppCommonUtils.hideView(finalItemHolder.is_select_image);
                    }
                }

                if (finalItemHolder.clickLayout != null) {
                    // The listener is replaced on each bind, so it always acts on the gift and
                    // holder of the current position.
                    finalItemHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalItemHolder.is_select_layout != null) {
                                // giveGiftList holds the selected state. The selection overlay
                                // mirrors whether the gift is in giveGiftList.
                                if (isGiveGiftItem(o)) {
                                    AppCommonUtils.hideView(finalItemHolder.is_select_layout);
                                    AppCommonUtils.hideView(finalItemHolder.is_select_image);
                                    removeGiveGiftItem(o);
                                } else {
                                    AppCommonUtils.showView(finalItemHolder.is_select_layout);
                                    AppCommonUtils.showView(finalItemHolder.is_select_image);
                                    // Adding only in the else branch keeps giveGiftList free of
                                    // duplicate ids.
                                    giveGiftList.add(o);
                                }
                            }

                            // Recomputing here also updates giftSumPrice, which the send button
                            // reads.
                            String giftSumPriceText = getGiftSumPriceText();
                            shopping_tip_text.setText(Html.fromHtml(giftSumPriceText));

                        }
                    });
                }


                if (finalItemHolder.gift_icon_img != null) {
                    LogUtil.debug(TAG, "dao.getGiftImagePath()==" + o.getGiftImagePath());
                    // Sets the icon path on every bind, including recycled cells, so an old image
                    // is replaced.
                    finalItemHolder.gift_icon_img.setFacePath(o.getGiftImagePath(), true, 1);
                }

            }

            return convertView;
        }


    }


    /**
     * 获取商品提示内容 (需要赠送的订单总金额)
     */
    public String getGiftSumPriceText() {


        String tipStr = "";

        // Reset first, because the field is a running sum filled by the loop below.
        giftSumPrice = 0;
        int size = giveGiftList.size();

        for (GiftDao giftDao : giveGiftList) {
            // Each price is truncated before adding. Example: gifts at 5.9 and 10.0 add up to 5 +
            // 10 = 15, not 15.9.
            int giftCoins = (int) giftDao.getGiftCoinsDouble();
            giftSumPrice += giftCoins;
        }


        if (size == 0) {
            tipStr = getString(R.string.tip) + ":" + getString(R.string.can_give_gifts);
        } else {

            int surplusCoins = myTaoCoinsSum - giftSumPrice;

            // A negative remainder is shown as 0; the send button still refuses the send because
            // it checks the unclamped value.
            if (surplusCoins < 0) {
                surplusCoins = 0;
            }

            // The counts are wrapped in font tags so that Html.fromHtml shows them in red.
            tipStr = "已选择" + "<font color='red'>" + size + "</font>" + "个礼物" +
                    "，需扣除" + "<font color='red'>" + giftSumPrice + "</font>" + "个淘币" +
                    "，剩余" + "<font color='red'>" + surplusCoins + "</font>" + "个淘币";

        }


        return tipStr;
    }
}
