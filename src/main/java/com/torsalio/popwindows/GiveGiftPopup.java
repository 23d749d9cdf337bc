/*
 * Shows a gift-purchase popup with up to six gift slots, a face image and payment buttons. The
 * constructor runs initColors, initViews, bindClicks and bindData in that order, because bindData
 * calls selectGift, which needs the colors and view arrays already set. selectGift takes a 1-based
 * slot number and stores it zero-based in selectedIndex. Tapping a slot restyles it and toggles
 * the balance button, and the payment buttons report through OnGiftActionListener only once
 * setOnGiftActionListener has been called.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.dao.AmountDao;
import com.torsalio.dao.GiftDao;
import com.torsalio.navigation.PictureViewManager;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.LogUtil;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

public class GiveGiftPopup extends BasePopup
{
    /**
     * The type code tells which button fired: 2 for the balance button, 3 for either WeChat-style
     * button and 4 for the ant pay button.
     */
    public interface OnGiftActionListener
    {
        public void onFinish(int type, GiftDao gift);
    }

    private ArrayList<GiftDao> gifts = null;
    AmountDao amount = null;
    RelativeLayout parentLayout;
    RelativeLayout contentLayout;

    private Button wxPayButton;
    private Button taoButton;
    private Button weixinPayButton;
    private Button antPayButton;
    private PictureView faceView;
    private ImageView backImage;
    private TextView giftNameText;
    private TextView taoCostText;
    private TextView accountText;

    private LinearLayout giftLayout1;
    private LinearLayout giftLayout2;
    private LinearLayout giftLayout3;
    private LinearLayout giftLayout4;
    private LinearLayout giftLayout5;
    private LinearLayout giftLayout6;
    /**
     * The three arrays map a zero-based slot index to its views, so slot n is found at position
     * n-1.
     */
    private LinearLayout[] giftItemLayouts;
    private TextView coinPrice1;
    private TextView coinPrice2;
    private TextView coinPrice3;
    private TextView coinPrice4;
    private TextView coinPrice5;
    private TextView coinPrice6;
    private TextView[] coinPriceTexts;

    private TextView rmbPrice1;
    private TextView rmbPrice2;
    private TextView rmbPrice3;
    private TextView rmbPrice4;
    private TextView rmbPrice5;
    private TextView rmbPrice6;
    private TextView[] rmbPriceTexts;

    /**
     * The usable balance from the AmountDao. selectGift compares it with the selected gift's coin
     * price to enable or disable the balance button.
     */
    private double canUseAmount = 0.0;
    PictureViewManager imageLoader;

    /**
     * Zero-based, so the second slot starts as the selected one. That matches what bindData picks
     * when there are at least two gifts.
     */
    final int defaultIndex = 1;
    private int quantity = 1;
    private String facePath = "";
    private BaseActivity baseActivity;

    private int selectedIndex = defaultIndex;

    private int redColor;
    private int whiteColor;
    /**
     * Selected and normal slot backgrounds, which selectGift swaps together with the white and red
     * text colors.
     */
    private int selectedBackground = R.drawable.circular_all_red_red;
    private int normalBackground = R.drawable.circular_red_link_white_back;

    public GiveGiftPopup(Activity activity, ArrayList<GiftDao> gifts,
                         AmountDao amount, String facePath)
    {
        super(activity);

        baseActivity = (BaseActivity) activity;
        this.gifts = gifts;
        this.amount = amount;
        this.facePath = facePath;
        initColors();
        initViews();
        bindClicks();
        bindData();
    }

    private void initColors()
    {
        this.redColor = baseActivity.getResources().getColor(R.color.red);
        this.whiteColor = baseActivity.getResources().getColor(R.color.white);
    }

    public void bindData()
    {
        faceView.setFacePath(facePath, 3, R.drawable.face_default);
        // With no amount data, the popup shows a message and closes before any gift is read.
        if (amount == null)
        {
            LogUtil.showMessage(baseActivity, "");
            dismiss();
            return;
        }

        if (gifts.size() > 0
        )
        {
            amount.getCointTao();
            canUseAmount = amount.getCanUseAmount();
            int size = gifts.size();
            // The layout has six slots, so extra gifts are not shown. For example, 9 gifts fill
            // slots 1 to 6 only.
            if (size > 6)
            {
                size = 6;
            }
            for (int index = 0; index < size; index++)
            {
                double coins = gifts.get(index).getGiftCoinsDouble();
                TextView priceText = coinPriceTexts[index];
                // A missing price view stops the whole method, which also skips the default
                // selection below.
                if (null == priceText)
                {
                    return;
                }

                priceText.setText(AppCommonUtils.formatPercent((coins))
                    + " ");
                giftItemLayouts[index].setVisibility(View.VISIBLE);
            }

            // Defaults to the second gift when there is one, otherwise the first. selectGift takes
            // 1-based numbers.
            if (size >= 2)
            {
                selectGift(2);
            }
            else
            {
                selectGift(1);
            }


        }
        else
        {
            // An empty list shows a message and closes the popup.
            LogUtil.showMessage(baseActivity, "");
            dismiss();
        }

    }

    public void initViews()
    {
        imageLoader = new PictureViewManager(baseActivity);
        View view = LayoutInflater.from(context).inflate(
            R.layout.pop_give_gift, null);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        contentLayout = (RelativeLayout) view
            .findViewById(R.id.content_layout);

        wxPayButton = (Button) view.findViewById(R.id.btn_wx);
        weixinPayButton = (Button) view.findViewById(R.id.weixin_pay_btn);
        antPayButton = (Button) view.findViewById(R.id.ant_pay_btn);
        faceView = (PictureView) view.findViewById(R.id.image_face);
        faceView.setContext(baseActivity);
        taoButton = (Button) view.findViewById(R.id.btn_tao);
        taoCostText = (TextView) view.findViewById(R.id.tv_taocons);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        giftNameText = (TextView) view.findViewById(R.id.tv_gift_name);

        giftLayout1 = (LinearLayout) view.findViewById(R.id.ll_gift1);
        giftLayout2 = (LinearLayout) view.findViewById(R.id.ll_gift2);
        giftLayout3 = (LinearLayout) view.findViewById(R.id.ll_gift3);
        giftLayout4 = (LinearLayout) view.findViewById(R.id.ll_gift4);
        giftLayout5 = (LinearLayout) view.findViewById(R.id.ll_gift5);
        giftLayout6 = (LinearLayout) view.findViewById(R.id.ll_gift6);
        giftItemLayouts = new LinearLayout[]{giftLayout1, giftLayout2, giftLayout3, giftLayout4, giftLayout5, giftLayout6};

        coinPrice1 = (TextView) view.findViewById(R.id.tv_price1);
        coinPrice2 = (TextView) view.findViewById(R.id.tv_price2);
        coinPrice3 = (TextView) view.findViewById(R.id.tv_price3);
        coinPrice4 = (TextView) view.findViewById(R.id.tv_price4);
        coinPrice5 = (TextView) view.findViewById(R.id.tv_price5);
        coinPrice6 = (TextView) view.findViewById(R.id.tv_price6);
        coinPriceTexts = new TextView[]{coinPrice1, coinPrice2, coinPrice3, coinPrice4, coinPrice5, coinPrice6};

        rmbPrice1 = (TextView) view.findViewById(R.id.tv_rmb_price1);
        rmbPrice2 = (TextView) view.findViewById(R.id.tv_rmb_price2);
        rmbPrice3 = (TextView) view.findViewById(R.id.tv_rmb_price3);
        rmbPrice4 = (TextView) view.findViewById(R.id.tv_rmb_price4);
        rmbPrice5 = (TextView) view.findViewById(R.id.tv_rmb_price5);
        rmbPrice6 = (TextView) view.findViewById(R.id.tv_rmb_price6);
        rmbPriceTexts = new TextView[]{rmbPrice1, rmbPrice2, rmbPrice3, rmbPrice4, rmbPrice5, rmbPrice6};

        // The face view needs the loader before bindData sets its path.
        faceView.initList(imageLoader);
        backImage = (ImageView) view.findViewById(R.id.back);
        setCancelable(true);
        // Hands the inflated tree to BasePopup as the popup's content.
        setPopupView(view);
    }

    public void bindClicks()
    {
        // contentLayout gets the same listener but has no case in the switch, so clicks on it are
        // absorbed and do nothing.
        parentLayout.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
        giftLayout1.setOnClickListener(clickListener);
        giftLayout2.setOnClickListener(clickListener);
        giftLayout3.setOnClickListener(clickListener);
        giftLayout4.setOnClickListener(clickListener);
        giftLayout5.setOnClickListener(clickListener);
        giftLayout6.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
    }

    public void selectGift(int index)
    {

        // First restores the previously selected slot to red text and the normal background, so
        // only one slot is highlighted at a time.
        if (coinPriceTexts.length > selectedIndex
            && rmbPriceTexts.length > selectedIndex
            && giftItemLayouts.length > selectedIndex)
        {
            coinPriceTexts[selectedIndex].setTextColor(redColor);
            rmbPriceTexts[selectedIndex].setTextColor(redColor);
            giftItemLayouts[selectedIndex].setBackgroundResource(normalBackground);
        }
        // Converts the 1-based argument to a zero-based index. For example, selectGift(3) styles
        // array position 2.
        selectedIndex = index - 1;
        if (coinPriceTexts.length > selectedIndex
            && rmbPriceTexts.length > selectedIndex
            && giftItemLayouts.length > selectedIndex
            )
        {
            coinPriceTexts[selectedIndex].setTextColor(whiteColor);
            rmbPriceTexts[selectedIndex].setTextColor(whiteColor);
            giftItemLayouts[selectedIndex].setBackgroundResource(selectedBackground);
        }
        // Shows the selected gift's formatted coin price in the name text.
        if (gifts.size() > selectedIndex)
        {
            giftNameText
                .setText(""
                    + AppCommonUtils.formatPercent(gifts.get(
                    selectedIndex).getGiftCoinsDouble())
                    + "");
        }

        // The balance button is enabled only when the balance covers the price. For example, a
        // balance of 50 and a price of 80 disable it, and a price of 50 enables it.
        if (canUseAmount < gifts.get(selectedIndex).getGiftCoinsDouble())
        {
            taoButton.setEnabled(false);
            taoButton.setTextColor(whiteColor);
        }
        else
        {
            taoButton.setEnabled(true);
            taoButton.setTextColor(whiteColor);
        }

    }

    @Override
    protected boolean isFocusable()
    {
        return true;
    }

    @Override
    protected void onShow()
    {
    }

    @Override
    protected void onDismiss()
    {

    }

    /**
     * Each listener reads selectedIndex when clicked, so it reports the gift selected at tap time.
     * Calling this again replaces all four handlers.
     */
    public void setOnGiftActionListener(final OnGiftActionListener listener)
    {
        wxPayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onFinish(3, gifts.get(selectedIndex));
            }
        });

        weixinPayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onFinish(3, gifts.get(selectedIndex));
            }
        });

        antPayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onFinish(4, gifts.get(selectedIndex));
            }
        });

        taoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onFinish(2, gifts.get(selectedIndex));
            }
        });

    }

    /**
     * Instance field initializers run before the constructor body after super(...), so this
     * listener already exists when bindClicks runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // A tap on the outer layout or the back image closes the popup, and each slot id
                // maps to its 1-based slot number.
                case R.id.parent_layout:
                    dismiss();
                    break;
                case R.id.back:
                    dismiss();
                    break;
                case R.id.ll_gift1:
                    selectGift(1);
                    break;
                case R.id.ll_gift2:
                    selectGift(2);

                    break;
                case R.id.ll_gift3:
                    selectGift(3);
                    break;
                case R.id.ll_gift4:
                    selectGift(4);

                    break;
                case R.id.ll_gift5:
                    selectGift(5);
                    break;
                case R.id.ll_gift6:
                    selectGift(6);
                    break;
                default:
                    break;
            }
        }
    };
}
