// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): a fragment told when the skin changes.
package com.skin.loader.callback;

public interface DynamicViewCallback {
    void onThemeUpdate();
}
