/*
 * Runs a withdrawal from application to payout. apply numbers the request, saves it with a
 * progress entry, writes an amount flow and a fee flow, and deducts both from the member's largest
 * store and from the aggregate row. Audits move a request out of APPLY only while it is still
 * there. Rejections and cancellations refund through BonusService.withdrawRollBack. The transfer
 * methods record the outcome, cancel the flows on FAIL, and notify the registered
 * BonusWithdrawNotifyHandler implementations.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.component.DistributeWxMsgTemplateTask;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.domain.BonusWithdrawProgress;
import com.cyvedex.share.enums.BonusFlowStatusEnum;
import com.cyvedex.share.enums.BonusFlowTypeEnum;
import com.cyvedex.share.enums.BonusWithdrawStatus;
import com.cyvedex.share.handler.BonusWithdrawNotifyHandler;
import com.cyvedex.share.persistence.BonusWithdrawMapper;
import com.cyvedex.util.InterfaceDispatcher;
import com.cyvedex.web.util.GuidGenerator;
import com.cyvedex.wxpay.service.PayService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusWithdrawService extends BaseService<BonusWithdraw> {

    private static Logger logger = LoggerFactory.getLogger(BonusWithdrawService.class);

    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * FastDateFormat is thread-safe, so one shared instance serves every caller.
     */
    private static final FastDateFormat ORDER_NO_DATE_FORMAT = FastDateFormat.getInstance("yyMMdd");

    @Autowired
    private BonusWithdrawMapper mapper;
    @Autowired
    private BonusWithdrawProgressService bonusWithdrawProgressService;
    @Autowired
    private BonusService bonusService;
    @Autowired
    private BonusFlowService bonusFlowService;
    @Autowired
    private SimpleRedisTemplate simpleRedisTemplate;
    @Autowired
    private PayService payService;

    @Autowired
    private DistributeWxMsgTemplateTask distributeWxMsgTemplateTask;
    

    @Override
    public CrudMapper<BonusWithdraw> getMapper() {
        return mapper;
    }

    /**
     * The order number is the yyMMdd date, then a counter from a Redis key that includes that date
     * padded to 8 digits, then 3 random digits. The 7th number of a day therefore has "00000007"
     * in the middle. leftPad never truncates, so a counter above 8 digits makes the number longer.
     */
    public String getOrderNo(){
        String dateStr = ORDER_NO_DATE_FORMAT.format(new Date());
        String key = BonusWithdraw.ORDER_NO_KEY_PRE + dateStr; 
        String orderNo = StringUtils.leftPad(simpleRedisTemplate.incr(key) + "", 8, "0");
        
        logger.info("生成提现单号，orderNo：{}", orderNo);

        return dateStr + orderNo + RandomStringUtils.random(3,false, true);
    }



    public List<BonusWithdraw> page(Page page){
        return mapper.page(page);
    }

    @Transactional
    public int apply(BonusWithdraw withdraw){
        withdraw.setOrderNo(this.getOrderNo());
        if (withdraw.getStatus() == null) {
            withdraw.setStatus(BonusWithdrawStatus.APPLY.id);
        }
        super.insert(withdraw);
        
        BonusWithdrawProgress bonusWithdrawProgress = bonusWithdrawProgressService.buildBonusWithdrawProgress(withdraw.getId(), withdraw.getMemberId(), withdraw.getStatus(), null);
        int rs = bonusWithdrawProgressService.insert(bonusWithdrawProgress);

        List<Bonus> bonusList = bonusService.selectListForWithdraw(withdraw.getMemberId());
        // Charges the store with the largest balance. A member with no store rows makes get(0)
        // throw.
        Bonus bonus = bonusList.get(0);
        String storeId = bonus.getStoreId();
        int applyAmount = withdraw.getAmount() + withdraw.getFeeAmount();
        List<BonusFlow> flowList = new LinkedList<>();
        BonusFlow flow = new BonusFlow();
        flow.setId(GuidGenerator.generate());
        flow.setCreateTime(new Date());
        flow.setAppId(withdraw.getAppId());
        flow.setStoreId(bonus.getStoreId());
        flow.setIsDeleted(false);
        flow.setAmount(-withdraw.getAmount());
        // For example, with a store balance of 150, an amount of 100 and a fee of 2, the amount
        // flow shows a balance of 50 and the fee flow shows 48, and both the store and the
        // aggregate drop by 102.
        flow.setBalanceAmount(bonus.getAmount() - withdraw.getAmount());
        flow.setOrderId(withdraw.getId());
        flow.setOrderAmount(0);
        flow.setType(BonusFlowTypeEnum.WITHDRAW.id());
        flow.setLevel(0);
        flow.setMemberId(withdraw.getMemberId());
        flow.setDetail("提现");
        flow.setStatus(BonusFlowStatusEnum.SUCCESS.id());
        flow.setAwardTime(new Date());
        flowList.add(flow);

        BonusFlow feeFlow = new BonusFlow();
        // copyProperties carries the order, store, type and member over to the fee flow. Its id,
        // amount, detail and balance are then replaced.
        BeanUtils.copyProperties(flow, feeFlow);
        feeFlow.setId(GuidGenerator.generate());
        feeFlow.setAmount(-withdraw.getFeeAmount());
        feeFlow.setDetail("提现手续费");
        feeFlow.setBalanceAmount(flow.getBalanceAmount() - withdraw.getFeeAmount());
        flowList.add(feeFlow);
        bonusFlowService.insertBatch(flowList);


        bonusService.updateAddAmount(-applyAmount, storeId, withdraw.getMemberId());
        bonusService.updateAddAmount(-applyAmount, Bonus.TOTAL_ID, withdraw.getMemberId());
        return rs;
    }

    @Transactional
    public int audit(String bonusWithdrawId, String operator, Integer status, String remarks){
        BonusWithdrawProgress bonusWithdrawProgress = bonusWithdrawProgressService.buildBonusWithdrawProgress(bonusWithdrawId, operator, status, remarks);
        bonusWithdrawProgressService.insert(bonusWithdrawProgress);

        // Matches only a withdrawal still in APPLY and returns the number of rows changed, so 0
        // means it had already moved on. The progress entry is inserted either way.
        JpaCriteria jpaCriteria = JpaCriteria.builder().set("status", status).set("updateTime", new Date()).eq("id", bonusWithdrawId).eq("status", BonusWithdrawStatus.APPLY.id);
        return mapper.updateSelective(jpaCriteria);
    }

    @Transactional
    public int auditPass(String bonusWithdrawId, String operator, String remarks){
        return this.audit(bonusWithdrawId, operator, BonusWithdrawStatus.PAYING.id, remarks);
    }
    
    @Transactional
    public int auditNotPass(String bonusWithdrawId, String operator, String remarks){
        // Refunds the flows first, then records REJECT.
        bonusService.withdrawRollBack(bonusWithdrawId);
        return this.audit(bonusWithdrawId, operator, BonusWithdrawStatus.REJECT.id, remarks);
    }

    @Transactional
    public int cancel(String bonusWithdrawId, String operator, Integer status, String remarks) {
        int rs = this.audit(bonusWithdrawId, operator, status, remarks);
        // Refunds only when the withdrawal was still APPLY, for any target status except REJECT.
        if (rs > 0 && BonusWithdrawStatus.REJECT.id != status) {
            bonusService.withdrawRollBack(bonusWithdrawId);
        }
        return rs;
    }

    @Transactional
    public int doAfterTransfer(BonusWithdraw bonusWithdraw){
        String id = bonusWithdraw.getId();
        // The status must be non-null, because it is unboxed to int.
        int status = bonusWithdraw.getStatus();
        String operator = bonusWithdraw.getOperator();
        String remarks = bonusWithdraw.getRemarks();
        BonusWithdrawProgress bonusWithdrawProgress = bonusWithdrawProgressService.buildBonusWithdrawProgress(id, operator, status, remarks);
        bonusWithdrawProgressService.insert(bonusWithdrawProgress);

        // Unlike audit, this is a full update with no check on the current status.
        int row = super.update(bonusWithdraw);
        if (bonusWithdraw.getStatus() == BonusWithdrawStatus.FAIL.id) {
            // 标记为转账失败时，删除对应的bonus流水记录
            bonusFlowService.cancelByOrderId(bonusWithdraw.getId());
        }
        return row;
    }

    @Transactional
    public int finishAfterTransfer(BonusWithdraw bonusWithdraw) {
        String id = bonusWithdraw.getId();
        int status = bonusWithdraw.getStatus();
        String operator = bonusWithdraw.getOperator();
        String remark = BonusWithdrawStatus.getDesc(status);// 打款完成后不能用手动备注
        BonusWithdrawProgress bonusWithdrawProgress = bonusWithdrawProgressService.buildBonusWithdrawProgress(id, operator, status, remark);
        bonusWithdrawProgressService.insert(bonusWithdrawProgress);

        int row = mapper.update(bonusWithdraw);
        if (bonusWithdraw.getStatus() == BonusWithdrawStatus.FAIL.id) {
            // 标记为转账失败时，删除对应的bonus流水记录
            bonusFlowService.cancelByOrderId(bonusWithdraw.getId());
        }
        // Every collected handler is notified whatever the update result. The message is sent only
        // when exactly one row changed.
        InterfaceDispatcher.builder()
                .collect(BonusWithdrawNotifyHandler.class)
                .forEach(e -> e.doAfterTransfer(bonusWithdraw));
        
        if (row == 1) {
            distributeWxMsgTemplateTask.sendBonusWithdrawMsg(bonusWithdraw);
        }

        return row;
    }

    
    /**
     * Sums only the withdrawn amount, not fees, over non-deleted withdrawals whose status id is at
     * least APPLY's. With no matching rows the sum is null, so 0 is returned.
     */
    public int sumTotalWithdrawAmount(String memberId){
        JpaCriteria jpaCriteria = JpaCriteria.builder().select("sum(amount)")
            .eq("memberId", memberId)
            .eq("isDeleted", false)
            .ge("status", BonusWithdrawStatus.APPLY.id);
        Integer rs = super.select(jpaCriteria, Integer.class);
        return rs == null ? 0 : rs;
    }

    /**
     * Picks non-deleted withdrawals in PAYING, the status that auditPass sets.
     */
    public List<BonusWithdraw> selectPayingListForTransfer(){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("isDeleted", false).eq("status", BonusWithdrawStatus.PAYING.id);
        return mapper.selectList(jpaCriteria);
    }

    public List<BonusWithdraw> selectApplyListForTransfer(){
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("isDeleted", false).eq("status", BonusWithdrawStatus.APPLY.id);
        return mapper.selectList(jpaCriteria);
    }

    @Transactional
    public void withdrawRollBack(BonusWithdraw bonusWithdraw){
        super.update(bonusWithdraw);
        bonusService.withdrawRollBack(bonusWithdraw.getId());
    }

    @Transactional
    public int applyByManual(BonusWithdraw withdraw, BonusWithdraw dbBonusWithdraw) {
        int rows = this.apply(withdraw);
        if (dbBonusWithdraw != null) {
            dbBonusWithdraw.setWithdrawId(withdraw.getId());
            this.update(dbBonusWithdraw);
        }
        InterfaceDispatcher.builder()
                .collect(BonusWithdrawNotifyHandler.class)
                .forEach(e -> e.doAfterTransfer(withdraw));

        return rows;
    }

}
