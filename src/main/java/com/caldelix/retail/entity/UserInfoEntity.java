/*
 * Holds a member's profile and account flags as text fields with plain getters and setters. It
 * adds these fields to whatever BaseEntity supplies, and no value is checked or converted.
 */
package com.caldelix.retail.entity;

public class UserInfoEntity extends BaseEntity{
    private String callPhone;
    private String email;
    /**
     * isSetWallet and isSettingPwd are strings, not booleans. Callers decide a flag by comparing
     * text, and null means the value was never set.
     */
    private String isSetWallet;
    private String isSettingPwd;
    private String memberName;
    private String nickname;
    /**
     * openBalance is text as well, so any amount must be parsed before use.
     */
    private String openBalance;
    private String sex;

    public String getCallPhone() {
        return callPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getIsSetWallet() {
        return isSetWallet;
    }

    public String getIsSettingPwd() {
        return isSettingPwd;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenBalance() {
        return openBalance;
    }

    public String getSex() {
        return sex;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsSetWallet(String isSetWallet) {
        this.isSetWallet = isSetWallet;
    }

    public void setIsSettingPwd(String isSettingPwd) {
        this.isSettingPwd = isSettingPwd;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenBalance(String openBalance) {
        this.openBalance = openBalance;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
