package com.im.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.im.chat.model.Conversation;
import com.im.chat.utils.TimeFormatUtils;
import com.torsalio.tgw.R;

import java.util.List;

/**
 * Conversation list rows: name and time of the newest message.
 */
public class ChatAdapter extends ArrayAdapter<Conversation> {

    private int resourceId;

    public ChatAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        }
        Conversation data = getItem(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView time = (TextView) view.findViewById(R.id.message_time);
        name.setText(data.getName());
        time.setText(TimeFormatUtils.formatTime(data.getLastMessageTime()));
        return view;
    }
}
