/*
 * Describes the service versions, with an id, a display name and a header background drawable for
 * each constant. toVersionDao builds a separate InvestmentVersionDao for a version, with its own
 * hyphenated name, a badge drawable and a level, written out in each case rather than read from
 * the constant's fields. Levels rise from PROFESSION_VERSION 10 through VIP 20, MECHANISM 30 and
 * MECHANISM_VIP 40 to CUSTOMIZED 50.
 */
package com.torsalio.enums;

import com.torsalio.dao.InvestmentVersionDao;
import com.torsalio.tgw.R;

public enum  ServiceVersion {
    VIP_VERSION(3, "示例财经VIP版",
            R.drawable.touservice_upview_background_view_v),
    PROFESSION_VERSION(13, "示例财经专业版",
            R.drawable.touservice_upview_background_view_zy),
    /**
     * Shares its background drawable with CUSTOMIZED_VERSION.
     */
    PERSONAL_TAILOR_VERSION(100, "示例财经私人定制版",
            R.drawable.touservice_upview_background_view_dz),
    MECHANISM_VERSION(101, "示例财经机构版",
            R.drawable.touservice_upview_background_view_jg),
    MECHANISM_VIP_VERSION(102, "示例财经机构VIP版",
            R.drawable.touservice_upview_background_view_jgv),
    CUSTOMIZED_VERSION(103, "示例财经定制版",
            R.drawable.touservice_upview_background_view_dz),
    TWO_TRENDS(106, "示例财经两融定趋势",
            R.drawable.touservice_upview_background_two_trends),
    EXPERIENCE_VERSION(107, "示例财经量化体验版",
            R.drawable.touservice_upview_background_experience_version);

    /**
     * Public and final, so the getters below return the same values as direct field access.
     */
    public final int versionId;
    public final String displayName;
    public final int iconResId;

    ServiceVersion(int versionId, String displayName, int iconResId) {
        this.versionId = versionId;
        this.displayName = displayName;
        this.iconResId = iconResId;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIconResId() {
        return iconResId;
    }


    /**
     * The ids set here repeat each constant's versionId as literals, so changing a versionId means
     * changing its case too; null input throws NullPointerException at the switch.
     */
    public static InvestmentVersionDao toVersionDao(ServiceVersion serviceVersion) {
        InvestmentVersionDao dao = new InvestmentVersionDao();
        switch (serviceVersion) {
            case VIP_VERSION:
                dao.setVersionId(3);
                dao.setVersionName("示例财经-VIP版");
                dao.setIcon_id(R.drawable.vip_version);
                dao.setLevel(20);
                break;

            case PROFESSION_VERSION:
                dao.setVersionId(13);
                dao.setVersionName("示例财经-专业版");
                dao.setIcon_id(R.drawable.profession_version);
                dao.setLevel(10);
                break;

            case MECHANISM_VERSION:
                dao.setVersionId(101);
                dao.setVersionName("示例财经-机构版");
                dao.setIcon_id(R.drawable.mechanism_version);
                dao.setLevel(30);
                break;

            case MECHANISM_VIP_VERSION:
                dao.setVersionId(102);
                dao.setVersionName("示例财经-机构VIP版");
                dao.setIcon_id(R.drawable.mechanism_vip_version);
                dao.setLevel(40);
                break;

            case CUSTOMIZED_VERSION:
                dao.setVersionId(103);
                dao.setVersionName("示例财经-定制版");
                dao.setIcon_id(R.drawable.customized_version);
                dao.setLevel(50);
                break;

            // TWO_TRENDS and EXPERIENCE_VERSION reuse the profession badge and level 10.
            case TWO_TRENDS:
                dao.setVersionId(106);
                dao.setVersionName("示例财经-两融定趋势");
                dao.setIcon_id(R.drawable.profession_version);
                dao.setLevel(10);
                break;

            case EXPERIENCE_VERSION:
                dao.setVersionId(107);
                dao.setVersionName("示例财经-量化体验版");
                dao.setIcon_id(R.drawable.profession_version);
                dao.setLevel(10);
                break;

            // PERSONAL_TAILOR_VERSION has no case and lands here, so it gets a DAO on which no
            // setter has been called.
            default:
                break;
        }
        return dao;
    }
}
