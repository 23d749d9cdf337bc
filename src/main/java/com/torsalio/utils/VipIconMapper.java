/*
 * Maps a member type to its badge drawable: types 2 and 3 share v_inves, 4 gives v_big_cattle and
 * 5 gives v_newstar. Any other type returns -1, which is not a usable resource ID.
 */
package com.torsalio.utils;

import com.torsalio.tgw.R;

public final class VipIconMapper {
    public static int getVipIcon(int memberType) {
        int resId = -1;
        switch (memberType) {
            case 2:
                resId = R.drawable.v_inves;
                break;
            case 3:
                resId = R.drawable.v_inves;
                break;
            case 4:
                resId = R.drawable.v_big_cattle;
                break;
            case 5:
                resId = R.drawable.v_newstar;
                break;
        }
        return resId;
    }
}
