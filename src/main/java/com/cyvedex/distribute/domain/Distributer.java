/*
 * Maps a distributer table row. The row holds the identity, the owning store, a contact name and
 * mobile, a number, the payout account used for withdrawals, and a type and status. The class
 * extends BaseDomain and overrides its id accessors to use this class's own @Id field; all other
 * members are plain getters and setters.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Id;
import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

@Table(name="distributer")
public class Distributer extends BaseDomain {
    private static final long serialVersionUID = -6915568836739133829L;
    @Id
    private String id;
    private String type;
    private String storeId;
    private String name;
    private String mobile;
    private String number;
    /**
     * The three withdraw fields are free strings; nothing here checks that the name, account and
     * account type are set together.
     */
    private String withdrawName;
    private String withdrawAccount;
    private String withdrawAccountType;
    /**
     * type and status are plain strings, and this class does not check their values.
     */
    private String status;

    @Override
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNumber() {
        return number;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public String getWithdrawAccountType() {
        return withdrawAccountType;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public void setWithdrawAccountType(String withdrawAccountType) {
        this.withdrawAccountType = withdrawAccountType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
