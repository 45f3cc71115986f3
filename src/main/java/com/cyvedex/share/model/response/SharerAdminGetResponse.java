/*
 * Flattens one sharer and its member profile into a single admin response. The constructor copies
 * the sharer's id, level, creation time and status, and the member's head image, appellation and
 * mobile number, and takes the three counts as arguments. friendQuantity is not one of the
 * constructor's inputs, so it stays 0 until setFriendQuantity is called. Every field can be
 * overwritten through its setter after construction.
 */
package com.cyvedex.share.model.response;

import com.cyvedex.member.domain.Member;
import com.cyvedex.share.domain.Sharer;

import java.util.Date;

public class SharerAdminGetResponse {
    private String id;
    private String headImage;
    private String appellation;
    private String mobile;
    private int level;
    private Date createTime;
    private String status;
    /**
     * Starts at 0 because the constructor never assigns it; a caller that has a friend count must
     * set it after construction.
     */
    private int friendQuantity = 0;
    private int customerQuantity;
    private int customerOrderQuantity;
    private int wallet;

    /**
     * sharer and member are dereferenced without checks, so passing null for either throws
     * NullPointerException. The three int counts are stored as given with no range check, so a
     * negative wallet or count passes straight through.
     */
    public SharerAdminGetResponse(Sharer sharer, Member member, int customerQuantity, int customerOrderQuantity, int wallet) {
        this.id = sharer.getId();
        this.headImage = member.getHeadImage();
        this.appellation = member.getAppellation();
        // The member's mobilePhoneNumber is exposed under the shorter property name mobile.
        this.mobile = member.getMobilePhoneNumber();
        this.level = sharer.getLevel();
        this.createTime = sharer.getCreateTime();
        this.status = sharer.getStatus();
        this.customerQuantity = customerQuantity;
        this.customerOrderQuantity = customerOrderQuantity;
        this.wallet = wallet;
    }

    public String getId() {
        return id;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getAppellation() {
        return appellation;
    }

    public String getMobile() {
        return mobile;
    }

    public int getLevel() {
        return level;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public int getFriendQuantity() {
        return friendQuantity;
    }

    public int getCustomerQuantity() {
        return customerQuantity;
    }

    public int getCustomerOrderQuantity() {
        return customerOrderQuantity;
    }

    public int getWallet() {
        return wallet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFriendQuantity(int friendQuantity) {
        this.friendQuantity = friendQuantity;
    }

    public void setCustomerQuantity(int customerQuantity) {
        this.customerQuantity = customerQuantity;
    }

    public void setCustomerOrderQuantity(int customerOrderQuantity) {
        this.customerOrderQuantity = customerOrderQuantity;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }
}
