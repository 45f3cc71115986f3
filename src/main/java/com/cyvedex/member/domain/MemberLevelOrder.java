/*
 * Row type for member_level_order. MemberLevelOrderMapper.selectMemberAmount reuses it as a result
 * type, and payAmount then holds one member's total rather than a single order.
 */
package com.cyvedex.member.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * 会员购买等级的订单，金额单位为分
 */
@Table(name = "member_level_order")
public class MemberLevelOrder extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String memberId;
    private Integer payAmount;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Integer getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Integer payAmount) {
        this.payAmount = payAmount;
    }

}
