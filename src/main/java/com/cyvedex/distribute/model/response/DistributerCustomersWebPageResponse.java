/*
 * Plain data holder for one customer row on a web page, with appellation, head image, amount and
 * openId, typed as HasOpenId so that code written against that interface can handle it.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.member.model.HasOpenId;

public class DistributerCustomersWebPageResponse implements HasOpenId {
    private String appellation;
    private String headImage;
    /**
     * A boxed Integer, so amount may be null when unset.
     */
    private Integer amount;
    private String openId;

    public String getAppellation() {
        return this.appellation;
    }

    public String getHeadImage() {
        return this.headImage;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * StringBuilder.append writes null fields as the text "null"; for example, an unset amount
     * prints as "amount=null".
     */
    public String toString() {
        return new StringBuilder().append("DistributerCustomersWebPageResponse(appellation=").append(getAppellation()).append(", headImage=").append(getHeadImage()).append(", amount=").append(getAmount()).append(", openId=").append(getOpenId()).append(")").toString();
    }
}
