// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): one skinnable attribute of a view
// (attribute name such as "background" or "textColor", and the resource it takes).
package com.skin.loader.attr;

public class DynamicViewAttr {

    public final String attrName;
    public final int resId;

    public DynamicViewAttr(String attrName, int resId) {
        this.attrName = attrName;
        this.resId = resId;
    }
}
