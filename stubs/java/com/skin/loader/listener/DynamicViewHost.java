// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): a screen that registers views created in
// code so the skin is applied to them.
package com.skin.loader.listener;

import android.view.View;

import com.skin.loader.attr.DynamicViewAttr;

import java.util.List;

public interface DynamicViewHost {
    void dynamicAddView(View view, List<DynamicViewAttr> attrs);
}
