/*
 * Records the history of a withdrawal's status changes. buildBonusWithdrawProgress fills only the
 * withdrawal id, operator, status and remarks, and insert adds the id and createTime.
 * selectListByBonusWithdrawId returns the entries oldest first.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.BonusWithdrawProgress;
import com.cyvedex.share.persistence.BonusWithdrawProgressMapper;
import com.cyvedex.web.util.GuidGenerator;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BonusWithdrawProgressService extends CrudService<BonusWithdrawProgress> {
    
    @Autowired
    private BonusWithdrawProgressMapper mapper;

    @Override
    public CrudMapper<BonusWithdrawProgress> getMapper() {
        return mapper;
    }

    /**
     * Leaves id and createTime unset, so the object must be saved through this class's insert to
     * get them.
     */
    public BonusWithdrawProgress buildBonusWithdrawProgress(
        String bonusWithdrawId,
        String operator,
        Integer status,
        String remarks
    ){
        BonusWithdrawProgress progress = new BonusWithdrawProgress();
        progress.setBonusWithdrawId(bonusWithdrawId);
        progress.setOperator(operator);
        progress.setStatus(status);
        progress.setRemarks(remarks);
        return progress;
    }

    @Override
    public int insert(BonusWithdrawProgress o){
        o.setCreateTime(new Date());
        o.setId(GuidGenerator.generate());
        return super.insert(o);
    }

    public List<BonusWithdrawProgress> selectListByBonusWithdrawId(String bonusWithdrawId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("bonusWithdrawId", bonusWithdrawId).orderBy("createTime asc");
        return mapper.selectList(jpaCriteria);
    }
}
