/*
 * A divider decoration whose bottom-line colour follows the SKIN_MODE preference, read again
 * before each divider is drawn.
 */
package com.torsalio.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.torsalio.tgw.R;
import com.torsalio.utils.PreferenceCache;

public class SkinDividerItemDecoration extends DividerItemDecoration {


    public SkinDividerItemDecoration(Context context) {
        super(context);
    }

    @Override
    protected void drawBottomDivider(Canvas c, int left, int right, View child) {
        int dividerResource = PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
        // Mode 0, which is also the default when the preference is unset, uses color_xu_line, and
        // any other value uses a fixed hex colour.
        if (dividerResource == 0) {
            this.dividerColor = context.getResources().getColor(R.color.color_xu_line);
        } else {
            this.dividerColor = Color.parseColor("#f8f8f8");
        }

        super.drawBottomDivider(c, left, right, child);
    }
}
