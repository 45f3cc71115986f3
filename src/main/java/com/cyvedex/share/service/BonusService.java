/*
 * Keeps each member's bonus balances as one row per store plus an aggregate row whose storeId is
 * Bonus.TOTAL_ID, so every credit, charge or refund must touch both the store row and the
 * aggregate row. produceByFlowList credits them from earning flows, batching repeated store/member
 * pairs into one insert or update. consumeByFlowList records spending flows, then lowers the
 * balances in memory before writing them. rollBackByFlowList and withdrawRollBack take back flow
 * amounts as net per-store deltas through mapper.updateAddAmount. The query methods serve lookups,
 * ranking and withdrawal selection.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.enums.BonusFlowStatusEnum;
import com.cyvedex.share.persistence.BonusMapper;
import com.cyvedex.util.Shift;
import com.cyvedex.web.util.GuidGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusService extends BaseService<Bonus>{

    private static final boolean STORE_CONSUME = false;

    @Autowired
    private BonusMapper mapper;
    @Autowired
    private BonusFlowService bonusFlowService;

    @Override
    public CrudMapper<Bonus> getMapper() {
        return mapper;
    }

    /**
     * Copies app, store and member from the flow, and starts both amount and totalAmount at the
     * flow amount. produceByFlowList then overwrites storeId, so one flow can seed both its store
     * row and the aggregate row.
     */
    public Bonus buildBonus(BonusFlow flow){
        Bonus bonus = new Bonus();
        bonus.setId(GuidGenerator.generate());
        bonus.setCreateTime(new Date());
        bonus.setAppId(flow.getAppId());
        bonus.setStoreId(flow.getStoreId());
        bonus.setMemberId(flow.getMemberId());
        bonus.setIsDeleted(false);
        bonus.setAmount(flow.getAmount());
        bonus.setTotalAmount(flow.getAmount());
        return bonus;
    }

    @Transactional
    public void produceByFlowList(List<BonusFlow> flowList){
        if(flowList == null || flowList.size() <= 0){
            return;
        }
        
        // Keys are "storeId_memberId". The same Bonus object gathers every repeat of a key within
        // the batch, so each row is loaded at most once and written once. The insert map is
        // checked first, so a row created earlier in this batch is never looked up in the
        // database.
        Map<String, Bonus> insertBonusMap = new HashMap<>();
        Map<String, Bonus> updateBonusMap = new HashMap<>();
        
        for(BonusFlow flow : flowList){
            String memberId = flow.getMemberId();
            String storeId = flow.getStoreId();
            int amount = flow.getAmount();

            // The aggregate key comes first and the store key second. Because balanceAmount is
            // overwritten on each pass, a flow ends up holding its store row's balance. For
            // example, with no existing rows and flows of 5 then 3 at store A, the second flow
            // finds both keys in the insert map and gets a balanceAmount of 8.
            String[] storeIds = new String [] {Bonus.TOTAL_ID, storeId};
            for(String stid : storeIds){
                String key = stid + "_" + memberId;

                if(addBonusToMapIfContains(key, amount, insertBonusMap)){
                    flow.setBalanceAmount(insertBonusMap.get(key).getAmount());
                    continue;
                }
                if(addBonusToMapIfContains(key, amount, updateBonusMap)){
                    flow.setBalanceAmount(updateBonusMap.get(key).getAmount());
                    continue;
                }
    
                // The database lookup happens only the first time a key is seen in this batch.
                Bonus bonus = selectByStoreMember(stid, memberId);
                if(bonus == null){
                    bonus = this.buildBonus(flow);
                    // Without this line, the aggregate row would be created with the flow's own
                    // store.
                    bonus.setStoreId(stid);
                    insertBonusMap.put(key, bonus);
                }else{
                    // Credits raise both amount and totalAmount. Consumption through reduce lowers
                    // only amount.
                    bonus.setAmount(bonus.getAmount() + amount);
                    bonus.setTotalAmount(bonus.getTotalAmount() + amount);
                    updateBonusMap.put(key, bonus);
                }
                flow.setBalanceAmount(bonus.getAmount());
            }
        }

        // Writes are deferred until every flow is processed, so each row is written exactly once.
        // New rows carry createTime from buildBonus, and only updated rows get updateTime.
        insertBonusMap.forEach((key, value) -> {
            super.insert(value);
        });

        updateBonusMap.forEach((key, value) -> {
            value.setUpdateTime(new Date());
            super.update(value);
        });
    }

    @Transactional
    public void rollBackByFlowList(List<BonusFlow> flowList){
        if(flowList == null || flowList.size() <= 0){
            return;
        }

        // Amounts are negated to take credited flows back out. For example, 5 at store A and 3 at
        // store B give -5, -3 and -8 on "0". The flows are one member's: the member of the first flow is
        // charged.
        int total = 0;
        String memberId = flowList.get(0).getMemberId();
        // Sums the negated amounts per store, so each distinct store gets one update.
        Map<String, Integer> storeAmountMap = new HashMap<>();
        for(BonusFlow flow : flowList){
            int amount = -flow.getAmount();
            total +=amount;

            String storeId = flow.getStoreId();
            if(!storeAmountMap.containsKey(storeId)){
                storeAmountMap.put(storeId, 0);
            }
            int storeAmount = storeAmountMap.get(storeId);
            storeAmountMap.put(storeId, amount + storeAmount);
        }
        for(String storeId : storeAmountMap.keySet()){
            int amount = storeAmountMap.get(storeId);
            mapper.updateAddAmount(amount, storeId, memberId);
        }
        mapper.updateAddAmount(total, Bonus.TOTAL_ID, memberId);
    }

    @Transactional
    public void consumeByFlowList(List<BonusFlow> flowList){
        // Flow amounts here are negative charges, and they are negated into positive amounts to
        // deduct. The flows are inserted before any balance check, inside the same transaction.
        if(flowList.size() <= 0){
            return;
        }
        bonusFlowService.insertBatch(flowList);

        BonusFlow bonusFlow = flowList.get(0);
        String memberId = bonusFlow.getMemberId();
        // Loads all of the member's rows, including the aggregate, keyed by storeId. The loop
        // mutates these same objects and writes them back at the end.
        List<Bonus> bonusList = this.selectList(memberId);
        Map<String, Bonus> bonusMap = new HashMap<>();
        for(Bonus bonus : bonusList){
            bonusMap.put(bonus.getStoreId(), bonus);
        }
        Set<String> storeSet = new HashSet<>();
        Bonus totalBonus = bonusMap.get(Bonus.TOTAL_ID);
        // Each flow must find a store row holding at least its amount, or the Shift checks reject
        // it. For example, with store A at 10, the aggregate at 25 and a flow of -4 at A, reduce
        // leaves A at 6 and the aggregate at 21, then returns 0.
        for (BonusFlow flow : flowList) {
            String storeId = flow.getStoreId();
            int flowAmount = -flow.getAmount();
            Bonus bonus = bonusMap.get(storeId);
            Shift.throwsIfNull(bonus, "钱包支付失败：门店暂无收益");
            int bonusAmount = bonus.getAmount();
            Shift.throwsIfInvalid(bonusAmount < flowAmount, "钱包支付失败：门店收益余额不足");
            flowAmount = reduce(bonus, totalBonus, storeSet, flowAmount);
            Shift.throwsIfInvalid(flowAmount > 0, "钱包支付失败：余额不足");
        }

        // Only stores that reduce actually lowered are written, and the aggregate row is always
        // written.
        for(String stid : storeSet){
            mapper.update(bonusMap.get(stid));
        }
        mapper.update(bonusMap.get(Bonus.TOTAL_ID));
    }

    /**
     * Deducts min(store balance, requested) from both the store row and the aggregate, records the
     * store for writing, and returns what is still owed. A store at 3 with 5 requested drops to 0
     * and returns 2. A zero or negative balance or request changes nothing.
     */
    private int reduce(Bonus bonus, Bonus totalBonus, Set<String> storeSet, int flowAmount) {
        int bonusAmount = bonus.getAmount();
        String storeId = bonus.getStoreId();

        if (bonusAmount > 0 && flowAmount > 0) {
            int tplAmount = 0;// 从此门店的积分扣除的数量
            if (bonusAmount >= flowAmount) {
                tplAmount = flowAmount;
            } else {
                tplAmount = bonusAmount;
            }

            bonus.setAmount(bonus.getAmount() - tplAmount);
            totalBonus.setAmount(totalBonus.getAmount() - tplAmount);
            if (!storeSet.contains(storeId)) {
                storeSet.add(storeId);
            }
            flowAmount -= tplAmount;
        }
        return flowAmount;
    }

    /**
     * Adds to both amount and totalAmount. True means the caller must neither load nor create the
     * row.
     */
    public boolean addBonusToMapIfContains(String key, int amount, Map<String, Bonus> bonusMap){
        if(bonusMap.containsKey(key)){
            Bonus bs = bonusMap.get(key);
            bs.setAmount(bs.getAmount() + amount);
            bs.setTotalAmount(bs.getTotalAmount() + amount);
            bonusMap.put(key, bs);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Counts non-deleted aggregate rows whose totalAmount is strictly greater than myAmount, with
     * no app or member filter, then adds one. Three higher members give rank 4, and equal totals
     * share a rank.
     */
    public int myRanking(Integer myAmount){
        JpaCriteria jpaCriteria = JpaCriteria.builder().select("count(1)")
            .gt("totalAmount", myAmount)
            .eq("storeId", Bonus.TOTAL_ID)
            .eq("isDeleted", false);
        
        int result = super.select(jpaCriteria, Integer.class);
        return result + 1;
    }

    /**
     * Expects at most one non-deleted row per store/member pair, because mapper.select returns a
     * single Bonus.
     */
    public Bonus selectByStoreMember(String storeId, String memberId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("storeId", storeId)
            .eq("memberId", memberId)
            .eq("isDeleted", false);
        
        return mapper.select(jpaCriteria);
    }

    public Bonus selectByMember(String memberId){
        return selectByStoreMember(Bonus.TOTAL_ID, memberId);
    }

    public Bootmap selectListByDays(List<Map<String, String>> dayList, String memberId){
        return mapper.selectListByDays(dayList, memberId);
    }

    /**
     * Returns the store rows only, largest balance first. BonusWithdrawService.apply charges the
     * first one.
     */
    public List<Bonus> selectListForWithdraw(String memberId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId)
            .ne("storeId", Bonus.TOTAL_ID)
            .orderBy("amount desc");
        return mapper.selectList(jpaCriteria);
    }
    /**
     * Includes the aggregate row, which consumeByFlowList looks up by Bonus.TOTAL_ID.
     */
    public List<Bonus> selectList(String memberId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId)
            .orderBy("amount desc");
        return mapper.selectList(jpaCriteria);
    }

    public int updateAddAmount(int amount, String storeId, String memberId){
        return mapper.updateAddAmount(amount, storeId, memberId);
    }

    @Transactional
    public void withdrawRollBack(String orderId){
        List<BonusFlow> flowList = bonusFlowService.selectByOrderId(orderId);
        if(flowList == null || flowList.size() <= 0){
            return;
        }
        int total = 0;
        String memberId = flowList.get(0).getMemberId();
        
        Map<String, Integer> storeAmountMap = new HashMap<>(); 
        for(BonusFlow flow : flowList){
            int amount = -flow.getAmount();
            total +=amount;
            storeAmountMap.merge(flow.getStoreId(), amount, Integer::sum);

            flow.setIsDeleted(true);
            flow.setStatus(BonusFlowStatusEnum.CANCEL.id());
            bonusFlowService.update(flow);
        }

        for(String storeId : storeAmountMap.keySet()){
            int amount = storeAmountMap.get(storeId);
            mapper.updateAddAmount(amount, storeId, memberId);
        }
        mapper.updateAddAmount(total, Bonus.TOTAL_ID, memberId);
    }
}
