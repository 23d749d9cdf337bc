/*
 * Bottom menu popup that lists the names of a list of MenuDao entries and reports the one tapped.
 * The constructor inflates the layout, builds an inline adapter over the menus list and hands the
 * view to the base popup, then wires the cancel button, the close area and item clicks, each of
 * which dismisses. Callers register an OnItemSelectListener with setItemListener to receive the
 * chosen name and its index.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.dao.MenuDao;
import com.torsalio.tgw.R;

import java.util.ArrayList;

public class BottomMenuPop  extends BasePopup {
    Button cancelButton;

    ListView listView;

    LinearLayout closeLayout;

    /**
     * Replaced by the constructor argument; the adapter and the item click handler both index this
     * list by row position.
     */
    ArrayList<MenuDao> menus = new ArrayList<MenuDao>();

    private Context context;
    private OnItemSelectListener itemListener;

    public BottomMenuPop(Activity activity, ArrayList<MenuDao> menus) {
        super(activity);
        this.context = activity;
        this.menus = menus;
        initView();
        initListeners();
    }

    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bottom, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        closeLayout = (LinearLayout) contentView.findViewById(R.id.layout_close);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // Rows are recycled: a new TextView is styled only when no convertView is offered,
                // and a recycled one keeps its styling and only gets new text.
                if (convertView == null) {
                    textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.circular_blue));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);
                    // Padding is in pixels, unlike setTextSize(16), which is in scaled sp.
                    textView.setPadding(10, 30, 10, 30);
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }
                if (menus != null) {
                    textView.setText(menus.get(position).getMenuName());
                }

                return textView;
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as its id.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return menus.get(position);
            }

            @Override
            public int getCount() {
                return menus.size();
            }
        };
        listView.setAdapter(adapter);
        setCancelable(true);
        setPopupView(contentView);
    }

    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // dismiss is called before the listener runs, so the listener acts after the menu
                // has started closing.
                dismiss();
                if(itemListener != null){
                    // Passes the name at the clicked position together with that position; a tap
                    // on the third row gives index 2.
                    itemListener.onItemClick(menus.get(position).getMenuName(), position);
                }
            }
        });
    }
    public void setItemListener(OnItemSelectListener itemListener){
        this.itemListener = itemListener;
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }
    /**
     * Receives the selected menu name and its zero-based row index.
     */
    public interface OnItemSelectListener{
        public void onItemClick(String content, int select);
    }
}
