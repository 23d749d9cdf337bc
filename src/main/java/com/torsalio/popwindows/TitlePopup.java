/*
 * Drop-down list built on PopupWindow and shown just below an anchor view. addItem and clearItems
 * only change the item list and mark it dirty; showAt installs a fresh adapter over the list when
 * it is dirty, then places the window at an x computed from the screen width and a y at the
 * anchor's bottom edge. Tapping a row dismisses the window and reports that row's PopupItem and
 * position to the listener.
 */
package com.torsalio.popwindows;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.tgw.R;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow
{
    private int                  screenWidth;
    private int                  screenHeight;
    private Context              context;
    private ListView             listView;
    /**
     * Pixel amount subtracted from the screen width when showAt computes the popup's x position.
     */
    protected final int          horizontalOffset = 40;
    private Rect                 anchorRect       = new Rect();
    /**
     * Reused by every showAt call to receive the anchor's screen coordinates without a new
     * allocation.
     */
    private final int[]          location         = new int[2];
    private int                  gravity          = Gravity.NO_GRAVITY;
    /**
     * Set when the item list changes and cleared by refreshAdapter, so the adapter is rebuilt only
     * at the first showAt after a change.
     */
    private boolean              needsRefresh;
    private ArrayList<PopupItem> items            = new ArrayList<PopupItem>();
    private OnItemClickListener  listener;

    public TitlePopup(Context context)
    {
        // Both dimensions default to WRAP_CONTENT.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height)
    {
        this.context = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 获得屏幕的宽高
        screenWidth = TitlePopup.getScreenWidth(this.context);
        // The screen size is read once here, so showAt keeps using these values even if the screen
        // size or orientation changes later.
        screenHeight = TitlePopup.getScreenHeight(this.context);

        // 设置弹窗的宽高
        this.setWidth(width);
        this.setHeight(height);

        // 设置弹窗的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        // 设置弹窗的布局界面
        this.setContentView(LayoutInflater.from(this.context).inflate(R.layout.title_popup,
                null));

        // The content view has to be set before this call, because initListView looks up the list
        // inside it.
        initListView();
    }

    private void initListView()
    {
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Dismisses before calling the listener; position indexes items directly because
                // the adapter maps row i to items.get(i).
                dismiss();
                if (listener != null)
                {
                    listener.onItemClick(items.get(position), position);
                }
            }
        });
    }

    /***
     * 显示弹窗列表界面
     */
    public void showAt(View anchor)
    {
        anchor.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        // Additions or clears made since the last call take effect only here, when a new adapter
        // is set.
        if (needsRefresh)
        {
            refreshAdapter();
        }
        // With NO_GRAVITY, x and y are offsets from the top-left of the screen. For example,
        // screenWidth 1080 and width 300 give x = 1080 - 40 - 150 = 890, and y is the anchor's
        // bottom edge.
        showAtLocation(anchor, gravity, screenWidth - horizontalOffset
                - getWidth() / 2, anchorRect.bottom);
    }

    /***
     * 更新item列表
     */
    private void refreshAdapter()
    {
        needsRefresh = false;
        listView.setAdapter(new BaseAdapter()
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView item = null;
                // Rows are plain TextViews styled once when created; recycled views keep that
                // styling and only get new text.
                if (convertView == null)
                {
                    item = new TextView(context);
                    item.setTextColor(context.getResources().getColor(R.color.gray_666));
                    item.setTextSize(16.0f);
                    item.setGravity(Gravity.CENTER);
                    // setPadding takes pixels, so each row gets 30 px above and below whatever the
                    // screen density.
                    item.setPadding(0, 30, 0, 30);
                    item.setSingleLine(true);
                }
                else
                {
                    item = (TextView) convertView;
                }

                item.setText((items.get(position)).text);
                item.setCompoundDrawablePadding(6);
                return item;
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public Object getItem(int position)
            {
                return items.get(position);
            }

            @Override
            public int getCount()
            {
                return items.size();
            }
        });
    }

    /***
     * 增加一个item
     */
    public void addItem(PopupItem item)
    {
        // Null items are dropped, so getView and the click handler never read a null entry.
        if (item == null)
        {
            return;
        }
        items.add(item);
        needsRefresh = true;
    }

    /***
     * 清空item
     */
    public void clearItems()
    {
        // Clearing a list that is already empty leaves needsRefresh unchanged.
        if (!items.isEmpty())
        {
            items.clear();
            needsRefresh = true;
        }
    }

    /***
     * 得到item
     */
    public PopupItem getItem2(int position)
    {
        // Returns null for a position outside 0 to size - 1, where items.get would throw.
        if ((position < 0) || (position >= items.size()))
        {
            return null;
        }
        return items.get(position);
    }

    /***
     * 设置监听事件
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /***
     * 监听item被点击事件
     */
    public static abstract interface OnItemClickListener
    {
        public abstract void onItemClick(PopupItem item, int position);
    }

    /***
     * 得到设备屏幕的宽度
     */
    public static int getScreenWidth(Context context)
    {
        // Width in pixels of the display in its current orientation, taken from the context's
        // resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /***
     * 得到设备屏幕的高度
     */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
