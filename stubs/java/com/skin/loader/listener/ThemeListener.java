// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): told when the skin changes.
package com.skin.loader.listener;

public interface ThemeListener {
    void onThemeUpdate();
}
