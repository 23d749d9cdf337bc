/*
 * Carries one mutable bundle of values about a chat group, one of its members and one message, all
 * set and read through plain getters and setters with no validation and no effect of one field on
 * another. Most int fields start at 0 and most Strings at the empty string, so readers rarely meet
 * null; peer, and any list passed to setImageList, are the exceptions. The image list is the only
 * state created on demand. Nothing synchronizes access, so an instance shared between threads
 * needs outside locking.
 */
package com.torsalio.dao;

import java.util.ArrayList;

public class GroupDao {
    private int groupId = 0;//群ID
    private int groupType = 0;//群类型
    private String groupNick = "";//群名称
    private String groupOwner = "";//管理员
    private String gorupOwnerIdentity = "";//群主的头衔
    private String groupChecker = "";//审核员
    private String groupReMarks = "";//群备注
    private int groupMemberCount = 0;//群成员数量
    private int groupTalkLv = 0;
    private int memberId = 0;//群成员ID
    private String memberNick = "";//群成员昵称
    private String memberFacePath = "";//群成员头像
    private String groupIdentity = "";//群成员头衔
    private String role = "";// 群成员角色
    private int memberTalkLv = 0;
    private int msgId = 0;
    private long time = 0;
    private String content = "";
    /**
     * Starts at -1 where the other ints start at 0, so code reading it cannot take 0 as meaning
     * never set; it stays -1 until setIsJoin is called.
     */
    private int isJoin = -1;
    /**
     * Also starts at -1 rather than 0, so a check for an assigned teacher has to compare against
     * -1, not 0.
     */
    private int teacherId = -1;
    private String extend = "";
    private boolean isTim = false;
    /**
     * Has no initializer, so unlike the other String fields it is null until setPeer is called.
     */
    private String peer;
    private String groupAdress = "";//地址
    private String groupOwnerInfo = "";
    /**
     * imageList is package-private, so classes in com.torsalio.dao can read or reassign it
     * directly and skip the null check in getImageList.
     */
    ArrayList<ImageDao> imageList = new ArrayList<ImageDao>();

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getGroupOwnerInfo() {
        return groupOwnerInfo;
    }

    public void setGroupOwnerInfo(String groupOwnerInfo) {
        this.groupOwnerInfo = groupOwnerInfo;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getGroupAdress() {
        return groupAdress;
    }

    public void setGroupAdress(String groupAdress) {
        this.groupAdress = groupAdress;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this object. If null
     * was stored through setImageList or by direct field access, a fresh empty list is created and
     * kept first, so this getter never returns null.
     */
    public ArrayList<ImageDao> getImageList() {
        if (imageList == null)
            imageList = new ArrayList<ImageDao>();
        return imageList;
    }

    /**
     * Stores the given reference as is, null included; the list is then shared with the caller,
     * and a stored null is replaced only on the next getImageList call.
     */
    public void setImageList(ArrayList<ImageDao> imageList) {
        this.imageList = imageList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMemberTalkLv() {
        return memberTalkLv;
    }

    public void setMemberTalkLv(int memberTalkLv) {
        this.memberTalkLv = memberTalkLv;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    /**
     * The accessor names repeat the field's spelling, so bean introspection sees a property
     * gorupOwnerIdentity; renaming either side changes the property name callers bind to.
     */
    public String getGorupOwnerIdentity() {
        return gorupOwnerIdentity;
    }

    public void setGorupOwnerIdentity(String gorupOwnerIdentity) {
        this.gorupOwnerIdentity = gorupOwnerIdentity;
    }

    public String getGroupChecker() {
        return groupChecker;
    }

    public void setGroupChecker(String groupChecker) {
        this.groupChecker = groupChecker;
    }

    public String getGroupReMarks() {
        return groupReMarks;
    }

    public void setGroupReMarks(String groupReMarks) {
        this.groupReMarks = groupReMarks;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    /**
     * Stored as given: it is not derived from the image list or any member field, and negative
     * values are not rejected.
     */
    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public int getGroupTalkLv() {
        return groupTalkLv;
    }

    public void setGroupTalkLv(int groupTalkLv) {
        this.groupTalkLv = groupTalkLv;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getMemberFacePath() {
        return memberFacePath;
    }

    public void setMemberFacePath(String memberFacePath) {
        this.memberFacePath = memberFacePath;
    }

    public String getGroupIdentity() {
        return groupIdentity;
    }

    public void setGroupIdentity(String groupIdentity) {
        this.groupIdentity = groupIdentity;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The pair follows the boolean isX/setX bean pattern, so introspection reports a property
     * named tim rather than isTim.
     */
    public boolean isTim() {
        return isTim;
    }

    public void setTim(boolean tim) {
        isTim = tim;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

}
