/*
 * Stores members' payout accounts. Each insert stamps its own id and createTime. bind keeps a
 * single active account per member and type by soft-deleting all earlier ones and inserting the
 * new one in the same transaction. selectBind reads only active accounts.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.domain.BonusWithdrawAccount;
import com.cyvedex.share.persistence.BonusWithdrawAccountMapper;
import com.cyvedex.web.util.GuidGenerator;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusWithdrawAccountService extends BaseService<BonusWithdrawAccount> {
    @Autowired
    private BonusWithdrawAccountMapper mapper;

    @Override
    public CrudMapper<BonusWithdrawAccount> getMapper() {
        return mapper;
    }

    @Override
    public int insert(BonusWithdrawAccount o){
        o.setCreateTime(new Date());
        o.setId(GuidGenerator.generate());
        return super.insert(o);
    }
    public List<BonusWithdrawAccount> page(Page page){
        return mapper.page(page);
    }

    public BonusWithdrawAccount selectBind(String memberId, int type){
        JpaCriteria jpa = JpaCriteria.builder().eq("memberId", memberId).eq("type", type).eq("isDeleted", false);
        return mapper.select(jpa);
    }

    @Transactional
    public int bind(BonusWithdrawAccount o){
        JpaCriteria updateJpa = JpaCriteria.builder().set("isDeleted", true).eq("memberId", o.getMemberId()).eq("type", o.getType());
        // Soft-deletes every account of this member and type, whether or not one exists, before
        // the insert.
        mapper.updateSelective(updateJpa);
        return this.insert(o);
    }

    /**
     * There is no isDeleted filter here or in selectByMemberId, so these lookups can return
     * soft-deleted accounts.
     */
    public BonusWithdrawAccount selectByPayeeAccount(String payeeAccount, String memberId, int type, String appId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("payeeAccount", payeeAccount).eq("memberId", memberId).eq("type", type).eq("appId", appId);
        return mapper.select(jpaCriteria);
    }

    public BonusWithdrawAccount selectByMemberId(String memberId, int type){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId).eq("type", type);
        return mapper.select(jpaCriteria);
    }


}
