// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): progress of SkinManager.load.
package com.skin.loader.listener;

public interface LoadListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
