// Stand-in for daimajia AndroidImageSlider (com.daimajia.slider.library.Animations.BaseAnimationInterface): the steps of
// a slide change at which a custom animator is called.
package com.daimajia.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    void onPrepareCurrentItemLeaveScreen(View current);

    void onPrepareNextItemShowInScreen(View next);

    void onCurrentItemDisappear(View view);

    void onNextItemAppear(View view);
}
