/*
 * Clears the base class's default action-bar flag each time onCreateView is called while views
 * inflate, then returns the base result.
 */
package com.torsalio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseNoStaturBarActivity extends BaseCHScrollActivity {


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }
}
