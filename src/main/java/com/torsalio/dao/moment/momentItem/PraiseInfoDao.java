package com.torsalio.dao.moment.momentItem;

/**
 * One entry of MomentDetailBean.PraisetList. It is a separate class from the same-named one in
 * com.torsalio.dao.praise.
 */
public class PraiseInfoDao {

    /**
     * UserNikname : 12
     * UserID : 12
     */

    private int UserID;
    private String UserNikname;
    private String UserPhoto;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserNikname() {
        return UserNikname;
    }

    public void setUserNikname(String userNikname) {
        UserNikname = userNikname;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }
}
