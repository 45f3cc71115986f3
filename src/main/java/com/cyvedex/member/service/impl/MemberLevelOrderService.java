/*
 * Service over member level orders. Generic CRUD comes from BaseService through getMapper(), and
 * selectMemberAmount sums each member's level purchases for a given list of member ids.
 */
package com.cyvedex.member.service.impl;

import com.cyvedex.member.domain.MemberLevelOrder;
import com.cyvedex.member.persistence.MemberLevelOrderMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberLevelOrderService extends BaseService<MemberLevelOrder> {

    @Autowired
    private MemberLevelOrderMapper mapper;

    @Override
    public CrudMapper<MemberLevelOrder> getMapper() {
        return mapper;
    }

    /**
     * 每个会员购买等级的金额合计（分），没有订单的会员不在结果中
     */
    public List<MemberLevelOrder> selectMemberAmount(List<String> idList) {
        // A null or empty id list returns an empty list without reaching the mapper, so callers
        // may pass an empty selection as is.
        if (idList == null || idList.isEmpty()) {
            return Collections.emptyList();
        }
        return mapper.selectMemberAmount(idList);
    }
}
