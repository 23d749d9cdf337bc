/*
 * Shows a course rating form with three rating bars, a text box, a checkbox and a warning text.
 * onCreate binds the views through ButterKnife, sets the title, and then attaches one listener to
 * each rating bar. Each listener writes one of five labels into the text view next to its bar, and
 * onDestroy releases the bindings.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

public class ActivityCourseEvaluate extends BaseNormalActivity implements View.OnClickListener{



    /**
     * The bound fields are package-private rather than private because the binder class in the
     * same package assigns them directly.
     */
    @BindView(R.id.rb_video_quality)
    RatingBar mVideoQulityRb;

    @BindView(R.id.tv_video_qulity)
    TextView mVideoQulityTv;


    @BindView(R.id.rb_servce_attutide)
    RatingBar mAttutideRb;

    @BindView(R.id.tv_servce_attutide)
    TextView mAttutideTv;

    @BindView(R.id.rb_help)
    RatingBar mHelpRb;

    @BindView(R.id.tv_help)
    TextView mHelpTv;

    @BindView(R.id.et_content)
    EditText mContentEt;

    @BindView(R.id.cb_name)
    CheckBox mNameCb;

    @BindView(R.id.tv_warring)
    TextView mWarnningTv;


    /**
     * Kept from bind so that onDestroy can clear the nine view fields.
     */
    Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initListener, which dereferences the bound rating bars and
        // would get nulls otherwise.
        mUnbinder = ButterKnife.bind(this);
        initValue();
        initListener();
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_course_evaluate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if called twice, so exactly one bind in onCreate is matched by this one
        // call.
        mUnbinder.unbind();
    }


    private void initListener(){
        // Only changes made by the user (b true) relabel the text; a rating set from code leaves
        // it as it was. The ranges are 0 to 1 inclusive, above 1 to 2, above 2 to 3, and above 3
        // to 4, and anything above 4 gets the fifth label. For example, 3.5 falls in the fourth
        // range and 4.5 in the last.
        mVideoQulityRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (b) {
                    if (v >= 0.0F && v <= 1.0F) {
                        mVideoQulityTv.setText("差");
                    } else if (v > 1.0F && v <= 2.0F) {
                        mVideoQulityTv.setText("一般");
                    } else if (v > 2.0F && v <= 3.0F) {
                        mVideoQulityTv.setText("满意");
                    } else if (v > 3.0F && v <= 4.0F) {
                        mVideoQulityTv.setText("非常满意");
                    } else {
                        mVideoQulityTv.setText("无可挑剔");
                    }
                }

            }
        });


        // Same thresholds and user-only rule as the video bar, written to mAttutideTv.
        mAttutideRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (b) {
                    if (v >= 0.0F && v <= 1.0F) {
                        mAttutideTv.setText("差");
                    } else if (v > 1.0F && v <= 2.0F) {
                        mAttutideTv.setText("一般");
                    } else if (v > 2.0F && v <= 3.0F) {
                        mAttutideTv.setText("满意");
                    } else if (v > 3.0F && v <= 4.0F) {
                        mAttutideTv.setText("非常满意");
                    } else {
                        mAttutideTv.setText("无可挑剔");
                    }
                }

            }
        });


        // Same thresholds and user-only rule again, written to mHelpTv.
        mHelpRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (b) {
                    if (v >= 0.0F && v <= 1.0F) {
                        mHelpTv.setText("差");
                    } else if (v > 1.0F && v <= 2.0F) {
                        mHelpTv.setText("一般");
                    } else if (v > 2.0F && v <= 3.0F) {
                        mHelpTv.setText("满意");
                    } else if (v > 3.0F && v <= 4.0F) {
                        mHelpTv.setText("非常满意");
                    } else {
                        mHelpTv.setText("无可挑剔");
                    }
                }

            }
        });
    }

    private void initValue(){
        // Sets the screen title only; the rating labels stay as the layout defines them until the
        // user changes a bar.
        setTitleText("课程评价");
    }

    @Override
    public void onClick(View v) {

    }
}
