/*
 * Shows a row of gifts in a PopupWindow and reports which gift the user taps back to the play-room
 * activity. The constructor stores the list and the size, then initView creates the image loader,
 * inflates the layout, fills one item view per GiftDao and wraps everything in the PopupWindow.
 * The popup appears only when showAt is called and closes on dismiss. Each item's click goes
 * straight to ActivityPlayRoom.onPopBottomFinish with that item's gift.
 */
package com.torsalio.popwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.dao.GiftDao;
import com.torsalio.navigation.PictureViewManager;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityPlayRoom;
import com.torsalio.utils.AnimationUtils2;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.widget.PictureView;

import java.util.ArrayList;

import org.json.JSONException;

@SuppressLint({"ResourceAsColor", "ShowToast"})
public class GiftListPopup
{
    private ActivityPlayRoom activity;
    // Holds the caller's list reference, not a copy, so changes the caller makes show up the next
    // time fillGifts runs.
    ArrayList<GiftDao> gifts = new ArrayList<GiftDao>();
    private LinearLayout listLayout;
    private View contentView;
    private PopupWindow popupWindow;
    private int width;
    private int height;
    PictureViewManager imageLoader;

    public GiftListPopup(ActivityPlayRoom activity, ArrayList<GiftDao> gifts, int width, int height)
    {
        this.activity = activity;
        this.gifts = gifts;
        this.width = width;
        this.height = height;
        initView();
    }

    public void initView()
    {
        imageLoader = new PictureViewManager(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.pop_horizontal_gift_list, null);
        LinearLayout.LayoutParams paramp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1);
        contentView.setLayoutParams(paramp);
        listLayout = (LinearLayout) contentView.findViewById(R.id.id_gallery);
        // A JSONException from fillGifts is only printed, so the popup is still built, possibly
        // with fewer items than there are gifts.
        try
        {
            fillGifts();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        listLayout.setFocusableInTouchMode(true);
        listLayout.setFocusable(true);

        // A size of 0 means wrap the content. For example, width 0 and height 300 give a popup
        // that wraps its width and is 300 px tall.
        int sWidth = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
            : width;
        int sHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
            : height;
        popupWindow = new PopupWindow(contentView, sWidth, sHeight);

    }

    public void showAt(View parent)
    {
        // A non-null background lets PopupWindow handle outside touches and the back key for
        // dismissal.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Measure specs of 0 are UNSPECIFIED, so the content is measured at its natural size.
        contentView.measure(0, 0);
        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);
        // Aligns the popup 5 px left of the parent. For example, a parent at screen x 120 gives
        // xPos 115, and with BOTTOM|LEFT gravity, y 0 sits flush with the bottom edge.
        int xPos = loc[0] - 5;
        int yPos = 0;
        popupWindow.showAtLocation(parent, Gravity.BOTTOM
            | Gravity.LEFT, xPos, yPos);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The outside-touch and focus flags are set after showing, so update() is needed for them
        // to take effect on the visible window.
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });
        contentView.startAnimation(AnimationUtils2.slideUp());
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    void fillGifts() throws JSONException
    {
        // Clearing first keeps repeated calls from stacking duplicate items. An empty list leaves
        // an empty but visible strip.
        listLayout.removeAllViews();
        int size = gifts.size();
        for (int index = 0; index < size; index++)
        {
            final GiftDao gift = gifts.get(index);

            LinearLayout giftItemLayout = (LinearLayout) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_pop_gift_market, null);
            LinearLayout.LayoutParams paramp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            contentView.setLayoutParams(paramp);
            giftItemLayout.setFocusable(true);
            PictureView giftImage = (PictureView) giftItemLayout
                .findViewById(R.id.image);
            TextView nameText = (TextView) giftItemLayout
                .findViewById(R.id.tv_gift_name);
            TextView priceText = (TextView) giftItemLayout
                .findViewById(R.id.tv_gift_price);
            // The image view must get the shared loader before setFacePath so it can load the
            // picture.
            giftImage.initList(imageLoader);
            final String facePath = gift.getGiftImagePath();
            final String name = gift.getGiftName();
            double coins = gift.getGiftCoinsDouble();
            AppCommonUtils.formatPercent(((double) gift.getGiftCoins()));
            giftImage.setFacePath(facePath);
            // Concatenation always yields a String, so a null name is shown as the text "null"
            // instead of throwing.
            nameText.setText(name + "");
            priceText.setText(AppCommonUtils.formatPercent(coins) + "");
            // The gift parameter is final, so each item's listener captures its own gift.
            setItemClick(giftItemLayout, gift);
            listLayout.addView(giftItemLayout);
        }
        listLayout.setVisibility(View.VISIBLE);
    }

    public void setItemClick(View view, final GiftDao gift)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onPopBottomFinish(gift);
            }
        });
    }
}
