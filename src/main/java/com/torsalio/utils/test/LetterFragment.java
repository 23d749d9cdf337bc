/*
 * Fragment that shows a vertical RecyclerView of one-character strings, with a long toast when a
 * row label is tapped. onCreateView builds the letters list first, then wires a
 * LinearLayoutManager and the inner adapter, and casts the host activity to
 * ActivityStockInfoReNew. The host must be of that type for the cast to succeed. The adapter reads
 * letters directly, so initLetters must run before the list asks for its item count.
 */
package com.torsalio.utils.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityStockInfoReNew;

import java.util.ArrayList;
import java.util.List;

public class LetterFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<String> letters;
    private LetterAdapter adapter;
    private View rootView;
    private ActivityStockInfoReNew host;

    public static LetterFragment newInstance() {
        LetterFragment fragment = new LetterFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params declared on fragment_test's root element
        // are not applied.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_test, null);
        initLetters();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LetterAdapter();
        recyclerView.setAdapter(adapter);
        host = (ActivityStockInfoReNew) getActivity();
        return rootView;
    }

    protected void initLetters() {
        letters = new ArrayList<>();
        // Covers codes 65 through 121, giving 57 strings: 'A' to 'Z', six punctuation characters,
        // then 'a' to 'y'. 'z' (122) is left out by the strict bound.
        for (int i = 65; i < 122; i++) {
            letters.add("" + (char) i);
        }
    }

    class LetterAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createItemHolder, so the cast to ItemHolder holds.
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params, while leaving RecyclerView to attach the row itself.
            return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_item_item, parent, false));
        }

        public void bindItem(ItemHolder holder, int position) {
            holder.label.setText(letters.get(position));
            // A fresh listener is set on each bind, replacing the one left on a recycled holder.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "家具啊", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return letters.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView label;

            public ItemHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.id_num);

            }
        }

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
