/*
 * Plain data holder for one record tying an app user and relation type to a home. It has a get/set
 * pair for each field and no logic of its own, so nothing checks values on the way in or out.
 */
package com.torbenix.module_user.entity;

public class AssistantBean {

    private int id;
    private int appUserId;
    private int homeId;
    private int relationType;
    /**
     * The is* flags are ints, not booleans. The getters return them unchanged, so callers compare
     * against whatever numbers the data carries.
     */
    private int isRokid;
    private int isAISpeak;
    private String homeName;
    /**
     * createTime is a long while modifyTime is a String. The two times need different handling
     * when they are compared or shown.
     */
    private long createTime;
    private String modifyTime;
    private int isDueros;
    private int isTmall;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getIsRokid() {
        return isRokid;
    }

    public void setIsRokid(int isRokid) {
        this.isRokid = isRokid;
    }

    public int getIsAISpeak() {
        return isAISpeak;
    }

    public void setIsAISpeak(int isAISpeak) {
        this.isAISpeak = isAISpeak;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsDueros() {
        return isDueros;
    }

    public void setIsDueros(int isDueros) {
        this.isDueros = isDueros;
    }

    public int getIsTmall() {
        return isTmall;
    }

    public void setIsTmall(int isTmall) {
        this.isTmall = isTmall;
    }
}
