/*
 * Slider page animation for the description panel: the panel is hidden while pages change and,
 * when the next page appears, made visible and slid up from below into its resting position.
 */
package com.torsalio.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.torsalio.tgw.R;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;

public class SliderDescriptionAnimator implements BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View view) {
        // Pages without a description_layout view are left unchanged by each callback.
        if (view.findViewById(R.id.description_layout) != null){
            view.findViewById(R.id.description_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareNextItemShowInScreen(View view) {
        // Hiding the incoming page's panel here keeps it out of sight until onNextItemAppear
        // slides it in.
        if (view.findViewById(R.id.description_layout) != null)
            view.findViewById(R.id.description_layout).setVisibility(View.GONE);
    }

    /**
     * Nothing to do, since the panel was already hidden when the current item began leaving.
     */
    @Override
    public void onCurrentItemDisappear(View view) {

    }

    @Override
    public void onNextItemAppear(View view) {
        View descriptionLayout = view.findViewById(R.id.description_layout);
        if (descriptionLayout != null) {
            float scale = descriptionLayout.getY();
            view.findViewById(R.id.description_layout).setVisibility(View.VISIBLE);
            // Animates "y" from the layout height plus the value read above back to that value,
            // over 500 ms. The layout has just been set to VISIBLE.
            ObjectAnimator.ofFloat(descriptionLayout,"y",new float[]{descriptionLayout.getHeight()+scale,scale}).setDuration(500L).start();
        }
    }
}
