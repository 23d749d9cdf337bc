/*
 * Supplies string rows to a vertically rolling view: getView inflates an empty item_vertical_roll
 * row and setItem binds a string into it. Each bind sets the title text and a click handler that
 * passes the view, text and position to the listener given at construction.
 */
package com.torsalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsalio.callback.RollViewAdapter;
import com.torsalio.tgw.R;
import com.torsalio.widget.VerticalRollView;

import java.util.List;

/**
 * 纵向滚动
 */
public class VerticalRollAdapter implements RollViewAdapter {

    private List<String> items;
    private ItemClickListener listener;

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public void setItem(View view, Object obj, int index) {
        bindItem(view, (String) obj, index);
    }

    public VerticalRollAdapter(List<String> list, ItemClickListener listener) {
        this.items = list;
        this.listener = listener;
        // A null or empty list is rejected with a RuntimeException, so building the adapter needs
        // at least one item.
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemAt(int index) {
        return items.get(index);
    }

    /**
     * Returns a fresh unbound view on each call; text and click handling come later through
     * setItem.
     */
    @Override
    public View getView(final VerticalRollView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.item_vertical_roll, null);
        return convertView;
    }

    public void bindItem(final View itemView, String item, final
    int position) {
        TextView title = (TextView) itemView.findViewById(R.id.title);
        final String text = item;
        title.setText(text);
        // The handler is replaced on each bind, so it reports the text and position of the latest
        // binding; a null listener makes taps do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(itemView, text, position);
                }
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, String s, int position);
    }

}
