/*
 * Displays one HeightUpDao as a card: a name and two title-and-content pairs, filled into a
 * CardView layout. onCreate restores the dao from the arguments, onCreateView inflates the layout,
 * finds the views and then copies the dao's text into them, and getCardView exposes the card to
 * the host.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.dao.HeightUpDao;
import com.torsalio.tgw.R;

/**
 * The card's content comes from the constructor argument, which is why the valid-fragment lint
 * check is suppressed. The constructor also puts it into the arguments Bundle, so onCreate reads it
 * back when the system builds the fragment again through the no-arg constructor; initData reads it
 * in onCreateView.
 */
@SuppressLint("ValidFragment")
public class FragmentInvesCard extends BaseFragment {
    private static final String DAO_KEY = "dao";
    private TextView tv_name, tv_title1, tv_content1, tv_title2, tv_content2;
    private CardView mCardView;
    RelativeLayout rl_bg;
    private HeightUpDao dao;

    public FragmentInvesCard() {
    }

    public FragmentInvesCard(HeightUpDao dao) {
        super();
        this.dao = dao;
        Bundle args = new Bundle();
        args.putSerializable(DAO_KEY, dao);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = (HeightUpDao) getArguments().getSerializable(DAO_KEY);
    }

    View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_inves_cardview, container, false);
        initView();
        initData();
        return view;
    }


    public void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        mCardView = (CardView) view.findViewById(R.id.cardView);
        // Lets the card be raised later to eight times its resting elevation, since CardView
        // reserves shadow space for the maximum; a resting elevation of 2 allows up to 16.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8);
    }

    /**
     * Needs initView to have run and dao to be set; each TextView takes one dao field as it is.
     */
    public void initData() {
        tv_name.setText(dao.getName());
        tv_title1.setText(dao.getTitle1());
        tv_content1.setText(dao.getContent1());
        tv_title2.setText(dao.getTitle2());
        tv_content2.setText(dao.getContent2());
    }

    /**
     * Null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }

}
