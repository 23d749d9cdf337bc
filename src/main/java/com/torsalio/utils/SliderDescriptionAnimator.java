package com.torsalio.utils;

import android.view.View;

import com.torsalio.tgw.R;

public class SliderDescriptionAnimator implements com.daimajia.slider.library.a.a_2 {
    @Override
    public void a(View view) {
        // The description layout can be absent from a slide view, so it is looked up and checked
        // first.
        if (view.findViewById(R.id.description_layout) != null){
            view.findViewById(R.id.description_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void b(View view) {
        if (view.findViewById(R.id.description_layout) != null)
            view.findViewById(R.id.description_layout).setVisibility(View.GONE);
    }

    @Override
    public void c(View view) {

    }

    @Override
    public void d(View view) {
        View descriptionLayout = view.findViewById(R.id.description_layout);
        if (descriptionLayout != null) {
            float scale = com.f.c.a_2.n(descriptionLayout);
            view.findViewById(R.id.description_layout).setVisibility(View.GONE);
            // Animates "y" from the layout height plus the value read above back to that value,
            // over 500 ms. The layout has just been set to GONE.
            com.f.a.l.a(descriptionLayout,"y",new float[]{descriptionLayout.getHeight()+scale,scale}).a_(500L).a();
        }
    }
}
