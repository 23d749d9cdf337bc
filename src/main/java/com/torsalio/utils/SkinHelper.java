/*
 * Maps the stored skin mode to drawable and color resource ids, an alpha value and a three-number
 * color array for the title areas. Each getter reads the mode fresh through getSkinMode and
 * switches on it. Only modes 0 and 1 have cases, so any other stored value leaves the getter's
 * starting value (0, or an empty array) as the result.
 */
package com.torsalio.utils;

import com.torsalio.tgw.R;

/**
 * 皮肤工具类
 */
public class SkinHelper {
    /**
     * 获取首页title背景
     */
    public static int getHomeTitleBackground() {
        int background = 0;
        int mode = getSkinMode();
        // Example: a stored mode of 2 matches no case, so 0 is returned rather than a drawable id.
        switch (mode) {
            case 0:
                background = R.drawable.bg_for_fragment_home_title;
                break;
            case 1:
                background = R.drawable.bg_for_fragment_home_title_new;
                break;
        }
        return background;
    }

    /**
     * 获取首页title背景alpha
     */
    public static int getHomeTitleAlpha() {
        // The alpha is a plain number, not a resource id, unlike the other getters.
        int alpha = 0;
        int mode = getSkinMode();
        switch (mode) {
            case 0:
                alpha = 49;
                break;
            case 1:
                alpha = 255;
                break;
        }
        return alpha;
    }

    /**
     * 获取首页title背景
     */
    public static int getHomeTitleBackgroundForMain() {
        int background = 0;
        int mode = getSkinMode();
        switch (mode) {
            case 0:
                background = R.drawable.bg_for_fragment_home_title;
                break;
            case 1:
                background = R.drawable.bg_for_fragment_home_title_new_for_main;
                break;
        }
        return background;
    }

    /**
     * 颜色
     */
    public static int[] getSkinColors() {
        // Starts empty, so an unknown mode gives a zero-length array; callers indexing three
        // entries must allow for that.
        int[] colors = new int[]{};
        int skinMode = getSkinMode();
        switch (skinMode) {
            case 0:
                // Mode 0 writes its three values in hex and mode 1 writes its values in decimal.
                colors = new int[]{0x2c, 0x2d, 0x31};
                break;
            case 1:
                colors = new int[]{245, 94, 35};
                break;
        }
        return colors;
    }

    /**
     * 获取title背景
     */
    public static int getTitleBackground() {
        // Returns the same ids as getHomeTitleBackgroundForMain for both modes.
        int background = 0;
        int mode = getSkinMode();
        switch (mode) {
            case 0:
                background = R.drawable.bg_for_fragment_home_title;
                break;
            case 1:
                background = R.drawable.bg_for_fragment_home_title_new_for_main;
                break;
        }
        return background;
    }


    /**
     * 获取首页顶部字体颜色
     */
    public static int getSkinTextColor() {
        int skinTextColor = 0;
        int mode = getSkinMode();
        switch (mode) {
            case 0:
                // Returns a color resource id, not a resolved color value.
                skinTextColor = R.color.black;
                break;
            case 1:
                skinTextColor = R.color.white;
                break;
        }
        return skinTextColor;
    }

    public static int getSkinMode() {
        // Reads the int stored under "SKIN_MODE", defaulting to 0 when nothing has been saved or
        // the key is absent.
        return PreferenceCache.getInstance().getInt2("SKIN_MODE", 0);
    }
}
