/*
 * RecyclerView that can set itself up with a vertical LinearLayoutManager and an inset divider,
 * chosen by two styleable flags.
 */
package com.torsalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.torsalio.tgw.R;
import com.torsalio.widget.decoration.DividerItemDecoration;

public class TGWRecyclerView extends RecyclerView {

    private boolean needManager,needSpaceLine;

    /**
     * Both flags keep their false defaults here, so init adds neither a manager nor a divider.
     */
    public TGWRecyclerView(Context context) {
        super(context);
        init();
    }

    public TGWRecyclerView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TGWRecyclerView);
        // The flags are read by raw positions 0 and 1 of R.styleable.TGWRecyclerView, and a
        // missing attribute yields true.
        needManager = typedArray.getBoolean(0, true);
        needSpaceLine = typedArray.getBoolean(1, true);
        typedArray.recycle();

        init();
    }

    /**
     * This constructor does not call init, so no layout manager or divider is added.
     */
    public TGWRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }


    private void init() {

        if (needManager) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            setLayoutManager(linearLayoutManager);
        }
        if (needSpaceLine) {
            DividerItemDecoration divider = new DividerItemDecoration(getContext());
            divider.setRightInset(R.dimen.dp_15);
            divider.setLeftInset(R.dimen.dp_15);
            addItemDecoration(divider);
        }

    }

}
