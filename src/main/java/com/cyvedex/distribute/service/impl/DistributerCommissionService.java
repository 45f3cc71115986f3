/*
 * Keeps the commission records that distributers and sharers earn from orders, and moves that
 * money into wallets. create only builds a record in memory with WAITING_AUDIT audit status. The
 * page queries turn optional filters into mapper parameters. When a mall order finishes,
 * updateCommissionWhenOrderFinished charges the store and moves its ONGOING commissions to READY.
 * selectPreTransferMallOrderCommission then picks the READY and AUDITED ones, and transferToWallet
 * credits each one and marks it FINISH. Cancellation marks records CANCEL and refreshes a
 * per-sharer total cached in Redis through the async self proxy; assembleCommission reads that
 * cache.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.domain.Distributer;
import com.cyvedex.distribute.domain.DistributerCommission;
import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.domain.Withdraw;
import com.cyvedex.distribute.enums.DistributerCommissionAuditStatusEnum;
import com.cyvedex.distribute.enums.DistributerCommissionOrderTypeEnum;
import com.cyvedex.distribute.enums.DistributerCommissionStatusEnum;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponse;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponseV2;
import com.cyvedex.distribute.model.response.DistributerFriendsWebPageResponse;
import com.cyvedex.distribute.persistence.DistributerCommissionMapper;
import com.cyvedex.distribute.service.IDistributerCommissionService;
import com.cyvedex.member.domain.WalletFlow;
import com.cyvedex.member.enums.WalletBusinessEnum;
import com.cyvedex.member.enums.WalletTypeEnum;
import com.cyvedex.member.enums.WalletUserEnum;
import com.cyvedex.member.model.HasOpenId;
import com.cyvedex.member.service.impl.WalletFlowService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.Sharer;
import com.cyvedex.share.model.response.SharerAdminPageResponseV2;
import com.cyvedex.util.Checker;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;
import com.cyvedex.wx.enums.ServiceTypeEnum;
import com.cyvedex.wx.enums.WxAppServiceTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DistributerCommissionService extends CrudService<DistributerCommission> implements IDistributerCommissionService{
    private static final Logger log = LoggerFactory.getLogger(DistributerCommissionService.class);
    
    @Autowired
    private DistributerCommissionMapper mapper;
    
    @Autowired
    private DistributerCommissionConfigService distributerCommissionConfigService;

    @Autowired
    private WalletFlowService walletFlowService;
    
    @Autowired
    private WithdrawService withdrawService;
    
    /**
     * Holds the Redis hash "sharer-commission-amount-<appId>", which maps a sharer id to a summed
     * commission; updateSharerCommissionAmountAsync writes it and assembleCommission reads it.
     */
    @Autowired
    private SimpleRedisTemplate redisTemplate;

    // This service through its proxy, so that its own @Async calls run on the executor
    @Lazy
    @Autowired
    private DistributerCommissionService self;
    
    /**
     * create takes no app id, so every record it builds carries this value as its appId.
     */
    private static String defaultAppId = "default";

    /**
     * Builds the entity but never inserts it, so the caller must persist it. Status, fromOrderType
     * and fromOrderTitle are left unset here, and type is fixed to "distributer".
     */
    @Override
    public DistributerCommission create(String distributerId, int distributerLevel, int amount, String orderId, String orderNumber, int orderAmount, String orderBuyer, String storeId) {
        DistributerCommission commission = new DistributerCommission();
        commission.setId(SequenceUtil.createUuid());
        commission.setStoreId(storeId);
        commission.setAppId(defaultAppId);
        commission.setAmount(amount);
        commission.setAuditFinishTime(null);
        commission.setAuditStatus(DistributerCommissionAuditStatusEnum.WAITING_AUDIT.value());
        commission.setAuditTime(null);
        commission.setCreateTime(new Date());
        commission.setDistributerId(distributerId);
        commission.setDistributerLevel(distributerLevel);
        commission.setFromOrderAmount(orderAmount);
        commission.setFromOrderBuyer(orderBuyer);
        commission.setFromOrderId(orderId);
        commission.setFromOrderNumber(orderNumber);
        commission.setIsDeleted(false);
        commission.setNote(null);

        // The number is the current day as yyyyMMdd followed by eight random digits requested from
        // SequenceUtil.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        commission.setNumber(date + SequenceUtil.createRandomNumberSequence(8));
        commission.setRefuseReason(null);
        commission.setRefuseTime(null);
        commission.setUpdateTime(new Date());
        commission.setType("distributer");
        return commission;
    }

	/**
	 * Page doubles as the mapper's parameter map. A blank optional filter adds no key at all,
	 * while type is always put, even when null. The title becomes a LIKE substring pattern, so
	 * "tea" is sent as "%tea%".
	 */
	public List<DistributerCommissionAdminPageResponse> selectPageForMember(String memberId, String fromOrderType, String fromOrderTitle, String status, String type, Page page) {
	    page.put("memberId", memberId);
	    if(StringUtil.isNotBlank(fromOrderType)){
	        page.put("fromOrderType", fromOrderType);
	    }
	    if(StringUtil.isNotBlank(fromOrderTitle)){
	        page.put("fromOrderTitle", "%" + fromOrderTitle + "%");
	    }
	    if(StringUtil.isNotBlank(status)){
	        page.put("status", status);
	    }
	    // Every page query here sends maxLevel fixed at 1.
	    int maxLevel = 1;
	    page.put("maxLevel", maxLevel);
	    page.put("type", type);
		return mapper.selectPageForMember(page);
	}

	/**
	 * Name, appellation, mobile and title are sent as "%value%" substring patterns. type and appId
	 * are put without a blank check, so a null value still appears in the map.
	 */
	public List<DistributerCommissionAdminPageResponse> selectPageForAdmin(String name, String appellation, String mobile, String type, String status, String fromOrderTitle, String appId, Page page) {
        if(StringUtil.isNotBlank(name)){
            page.put("name", "%"+name+"%");
        }
        if(StringUtil.isNotBlank(appellation)){
            page.put("appellation", "%"+appellation+"%");
        }
        if(StringUtil.isNotBlank(mobile)){
            page.put("mobile", "%"+mobile+"%");
        }
        page.put("type", type);
        if(StringUtil.isNotBlank(status)){
            page.put("status", status);
        }
        if(StringUtil.isNotBlank(fromOrderTitle)){
            page.put("fromOrderTitle", "%"+fromOrderTitle+"%");
        }
        page.put("appId", appId);
        int maxLevel = 1;
        page.put("maxLevel", maxLevel);
		return mapper.selectPageForAdmin(page);
	}
	
	/**
	 * Runs the same mapper query as selectPageForStoreV2, but scopes by appId instead of storeId.
	 * fromOrderNumber is passed as given, not wrapped in % and not blank-checked.
	 */
	public List<DistributerCommissionAdminPageResponseV2> selectPageForAdminV2(String buyerAppellation, String sharerName, String sharerMobile, String fromOrderNumber, String type,
	        String status, String fromOrderTitle, String appId, Page page) {
        if(StringUtil.isNotBlank(sharerName)){
            page.put("sharerName", "%"+sharerName+"%");
        }
        if(StringUtil.isNotBlank(sharerMobile)){
            page.put("sharerMobile", "%"+sharerMobile+"%");
        }
        if(StringUtil.isNotBlank(buyerAppellation)){
            page.put("buyerAppellation", "%"+buyerAppellation+"%");
        }
        page.put("type", type);
        if(StringUtil.isNotBlank(status)){
            page.put("status", status);
        }
        if(StringUtil.isNotBlank(fromOrderTitle)){
            page.put("fromOrderTitle", "%"+fromOrderTitle+"%");
        }
        page.put("fromOrderNumber", fromOrderNumber);
        page.put("appId", appId);
        int maxLevel = 1;
        page.put("maxLevel", maxLevel);
        return mapper.selectPageForStoreV2(page);
	}

    /**
     * Store-scoped version: storeId takes the place of appId and fromOrderNumber, and the other
     * filters are built the same way.
     */
    public List<DistributerCommissionAdminPageResponseV2> selectPageForStoreV2(String buyerAppellation, String sharerName, String sharerMobile, String type,
            String status, String fromOrderTitle, String storeId, Page page) {
        if(StringUtil.isNotBlank(sharerName)){
            page.put("sharerName", "%"+sharerName+"%");
        }
        if(StringUtil.isNotBlank(sharerMobile)){
            page.put("sharerMobile", "%"+sharerMobile+"%");
        }
        if(StringUtil.isNotBlank(buyerAppellation)){
            page.put("buyerAppellation", "%"+buyerAppellation+"%");
        }
        page.put("type", type);
        if(StringUtil.isNotBlank(status)){
            page.put("status", status);
        }
        if(StringUtil.isNotBlank(fromOrderTitle)){
            page.put("fromOrderTitle", "%"+fromOrderTitle+"%");
        }
        page.put("storeId", storeId);
        int maxLevel = 1;
        page.put("maxLevel", maxLevel);
        return mapper.selectPageForStoreV2(page);
    }

    /**
     * Activity-sign commissions qualify for transfer while still ONGOING once AUDITED. Mall-order
     * commissions must first reach READY.
     */
    public List<DistributerCommission> selectPreTransferActivityCommission() {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("status", DistributerCommissionStatusEnum.ONGOING.value());
        criteria.eq("auditStatus" , DistributerCommissionAuditStatusEnum.AUDITED.value());
        criteria.eq("fromOrderType", DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value());
        return mapper.selectList(criteria);
    }

    /**
     * READY is set by updateCommissionWhenOrderFinished; AUDITED is set there too when the config
     * needs no audit.
     */
    public List<DistributerCommission> selectPreTransferMallOrderCommission() {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("status", DistributerCommissionStatusEnum.READY.value());
        criteria.eq("auditStatus" , DistributerCommissionAuditStatusEnum.AUDITED.value());
        criteria.eq("fromOrderType", DistributerCommissionOrderTypeEnum.MALL_ORDER.value());
        return mapper.selectList(criteria);
    }

    /**
     * Credits the whole commission amount as an INCOME wallet flow for the distributer, then marks
     * the record FINISH. Both writes sit in one transaction, so a failed status update also rolls
     * back the flow. A fromOrderType other than the three known ones fails in the determine
     * helpers before anything is written.
     */
    @Transactional
    public void transferToWallet(DistributerCommission commissionDb) {
        // 分销佣金
        String type = WalletTypeEnum.INCOME.value();
        String businessType = determineWalletBusinessType(commissionDb);
        String businessId = determineWalletBusinessId(commissionDb);
        String distributerId = commissionDb.getDistributerId();
        int amount = commissionDb.getAmount();
        String orderTitle = commissionDb.getFromOrderTitle();
        String appId = commissionDb.getAppId();
        int appType = ServiceTypeEnum.PROGRAM.id();
        WalletFlow flow = walletFlowService.build(distributerId, amount, orderTitle, type, businessId, businessType, appId, appType);
        walletFlowService.produce(new WalletFlow[]{flow});

        // 佣金表
        DistributerCommission param = new DistributerCommission();
        param.setId(commissionDb.getId());
        param.setStatus(DistributerCommissionStatusEnum.FINISH.value());
        param.setUpdateTime(new Date());
        mapper.updateSelective(param);
    }

    /**
     * The type is fixed to "distributer"; a null sum from the mapper (no matching rows) becomes 0.
     */
    public int sumCustomerQuantity(String distributerId) {
        String type = "distributer";
        Integer quantity = mapper.sumCustomerQuantity(distributerId, type);
        quantity = quantity == null ? 0 : quantity;
        return quantity;
    }

    /**
     * Counts only FINISH and ONGOING records, so READY and CANCEL orders are not counted.
     */
    public int sumCustomerOrderQuantity(String distributerId, String type) {
        String[] statusArray = {
                DistributerCommissionStatusEnum.FINISH.value(),
                DistributerCommissionStatusEnum.ONGOING.value()
        };
        Integer quantity = mapper.sumCustomerOrderQuantity(distributerId, statusArray, type);
        quantity = quantity == null ? 0 : quantity;
        return quantity;
    }

    /**
     * Unlike the order count, READY records are included here; only CANCEL is left out.
     */
    public int sumCustomerOrderAmount(String distributerId, String type) {
        String[] statusArray = {
                DistributerCommissionStatusEnum.FINISH.value(),
                DistributerCommissionStatusEnum.ONGOING.value(),
                DistributerCommissionStatusEnum.READY.value()
        };
        Integer amount = mapper.sumCustomerOrderAmount(distributerId, statusArray, type);
        amount = amount == null ? 0 : amount;
        return amount;
    }

    /**
     * All four statuses count, cancelled commissions included; sumTotalCommissionAmount runs the
     * identical query.
     */
    public int sumCommissionAmount(String distributerId, String type) {
        String[] statusArray = {
                DistributerCommissionStatusEnum.FINISH.value(),
                DistributerCommissionStatusEnum.ONGOING.value(),
                DistributerCommissionStatusEnum.CANCEL.value(),
                DistributerCommissionStatusEnum.READY.value()
        };
        Integer amount = mapper.sumCommissionAmount(distributerId, statusArray, type);
        amount = amount == null ? 0 : amount;
        return amount;
    }

    @Async
    public void updateSharerCommissionAmountAsync(String sharerId, String appId) {
        try {
            Thread.sleep(10000);
        } catch(Exception e) {

        }
        String type = "sharer";
        int sum = sumCommissionAmount(sharerId, type);
        // For appId "a1" and sharer "s9", the hash "sharer-commission-amount-a1" gets field "s9"
        // set to the sum.
        String redisKey = "sharer-commission-amount-" + appId;
        String mapKey = sharerId;
        redisTemplate.putMap(redisKey, mapKey, sum);
    }

    /**
     * Replaces each row's commission with the cached sum when the hash has an entry for that
     * sharer id; rows with no entry keep their value. The same list object is returned, and an
     * empty list is returned untouched. The cached value is cast to Integer.
     */
    public List<SharerAdminPageResponseV2> assembleCommission(List<SharerAdminPageResponseV2> list, String appId) {
        if(Checker.listNotEmpty(list)) {
            String redisKey = "sharer-commission-amount-" + appId;
            Map<Object, Object> commissionMap = redisTemplate.getMap(redisKey);
            for(SharerAdminPageResponseV2 e : list) {
                String sharerId = e.getId();
                Object commission = commissionMap.get(sharerId);
                if(commission != null) {
                    e.setCommission((Integer) commission);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    public int sumTotalCommissionAmount(String distributerId, String type) {
        String[] statusArray = {
                DistributerCommissionStatusEnum.FINISH.value(),
                DistributerCommissionStatusEnum.ONGOING.value(),
                DistributerCommissionStatusEnum.CANCEL.value(),
                DistributerCommissionStatusEnum.READY.value()
        };
        Integer amount = mapper.sumCommissionAmount(distributerId, statusArray, type);
        amount = amount == null ? 0 : amount;
        return amount;
    }

    /**
     * Opens a withdraw record with needAudit false, using the payout account stored on the sharer.
     * It then writes the wallet withdraw flow linked to that withdraw's id, both in one
     * transaction. The poundage goes only to the withdraw record; the flow gets the plain amount.
     */
    @Transactional
    public Withdraw sharerWithdraw(Sharer sharer, int amount, int poundage, String transferMerchantId) {
        // 提现表
        String memberId = sharer.getId();
        String account = sharer.getWithdrawAccount();
        String accountType = sharer.getWithdrawAccountType();
        String name = sharer.getWithdrawName();
        boolean needAudit = false;
        String appId = sharer.getAppId();
        String mobile = sharer.getMobile();
        Withdraw withdraw = withdrawService.apply(amount, poundage, account, accountType, name, mobile, memberId, needAudit, transferMerchantId, appId);
        String businessId = withdraw.getId();
        String businessType = WalletBusinessEnum.WITHDRAW.value();

        // 流水表
        walletFlowService.withdraw(amount, memberId, null, businessId, businessType, appId);

        return withdraw;
    }

    /**
     * Same steps as sharerWithdraw, using the distributer's stored payout account.
     */
    @Transactional
    public Withdraw distributerWithdraw(Distributer distributer, int amount, int poundage, String transferMerchantId) {
        // 提现表
        String memberId = distributer.getId();
        String account = distributer.getWithdrawAccount();
        String accountType = distributer.getWithdrawAccountType();
        String name = distributer.getWithdrawName();
        boolean needAudit = false;
        String appId = distributer.getAppId();
        String mobile = distributer.getMobile();
        Withdraw withdraw = withdrawService.apply(amount, poundage, account, accountType, name, mobile, memberId, needAudit, transferMerchantId, appId);
        String businessId = withdraw.getId();
        String businessType = WalletBusinessEnum.WITHDRAW.value();

        // 流水表
        walletFlowService.withdraw(amount, memberId, null, businessId, businessType, appId);

        return withdraw;
    }

    /**
     * Maps each customer openId to the commission from ONGOING and FINISH records. A null
     * commission counts as 0, and in the first loop a repeated openId overwrites the earlier
     * value. Level 2 adds a second query and sums per openId: if the first gives A=300 and the
     * second gives A=50 and B=20, the result is A=350 and B=20.
     */
    public Map<String, Integer> selectCommissionAsMap(List<? extends HasOpenId> openIdList, String memberId, int level, String type) {
        String[] statusArray = {
                DistributerCommissionStatusEnum.ONGOING.value(),
                DistributerCommissionStatusEnum.FINISH.value()
        };
        List<DistributerFriendsWebPageResponse> list = mapper.selectCustomerCommission(openIdList, statusArray, memberId, type);
        Map<String, Integer> map = new HashMap<>();
        // The level is checked only after the first query has already run; only 1 and 2 pass.
        Checker.checkCondition(level > 2 || level < 1, "错误的等级");
        if(Checker.listNotEmpty(list)) {
            for(DistributerFriendsWebPageResponse response : list) {
                String openId = response.getOpenId();
                Integer commission = response.getCommission();
                commission = commission == null ? 0 : commission;
                map.put(openId, commission);
            }
        }
        
        // Unlike the first loop, this one adds to an existing entry instead of overwriting it.
        if(level == 2) {
            List<DistributerFriendsWebPageResponse> list2 = mapper.selectCustomerCommission2(openIdList, statusArray, memberId, type);
            if(Checker.listNotEmpty(list2)) {
                for(DistributerFriendsWebPageResponse response : list2) {
                    String openId = response.getOpenId();
                    Integer commission = response.getCommission();
                    commission = commission == null ? 0 : commission;
                    if(map.containsKey(openId)) {
                        map.put(openId, map.get(openId) + commission);
                    } else {
                        map.put(openId, commission);
                    }
                }
                return map;
            }
        }
        
        return map;
    }

    /**
     * The amount comes back in the response's commission field; a null becomes 0. The mapper is
     * queried first, and the loop runs only when openIdList is non-empty, otherwise an empty map
     * is returned.
     */
    public Map<String, Integer> selectOrderAmountAsMap(List<? extends HasOpenId> openIdList, String memberId) {
        List<DistributerFriendsWebPageResponse> list = mapper.selectCustomerOrderAmount(openIdList, memberId);
        Map<String, Integer> commissionMap = new HashMap<>();
        if(Checker.listNotEmpty(openIdList)) {
            for(DistributerFriendsWebPageResponse response : list) {
                String openId = response.getOpenId();
                Integer commission = response.getCommission();
                commission = commission == null ? 0 : commission;
                commissionMap.put(openId, commission);
            }
            return commissionMap;
        } else {
            return commissionMap;
        }
    }

    /**
     * Marks every commission of the order CANCEL with the note, whatever its current status or
     * order type. It then selects those records with the same criteria and schedules a cache
     * refresh for each. There is no transaction, so the update stands even if the refresh
     * scheduling fails.
     */
    public void cancelCommissionByOrderId(String orderId, String note) {
        DistributerCommission param = new DistributerCommission();
        param.setUpdateTime(new Date());
        param.setNote(note);
        param.setStatus(DistributerCommissionStatusEnum.CANCEL.value());
        JpaCriteria criteria = JpaCriteria.builder(param);
        criteria.eq("fromOrderId", orderId);
        mapper.updateSelective(criteria);
        
        List<DistributerCommission> list = mapper.selectList(criteria);
        if(Checker.listNotEmpty(list)) {
            for(DistributerCommission distributerCommission : list) {
                // Going through self puts the call on the Spring proxy, so each refresh runs on
                // the async executor rather than blocking for 10 seconds per record.
                self.updateSharerCommissionAmountAsync(distributerCommission.getDistributerId(), distributerCommission.getAppId());
            }
        }
    }

    /**
     * For each ONGOING mall-order commission of the order, the store's wallet is charged first,
     * then the record moves to READY. The config is loaded only when such records exist. There is
     * no transaction here, so each charge and status update is written on its own.
     */
    public void updateCommissionWhenOrderFinished(String orderId, String appId) {
        // 结算佣金
        log.error("订单完成，结算佣金...{},{}", orderId, appId);
        List<DistributerCommission> list = selectOngoingListByOrderId(orderId);
        if(Checker.listNotEmpty(list)) {
            DistributerCommissionConfig config = distributerCommissionConfigService.select(appId);
            // When audit is needed, the audit status is left as stored (WAITING_AUDIT from
            // create). Such a record is not picked by selectPreTransferMallOrderCommission until
            // it becomes AUDITED.
            boolean needAudit = config.getOrderCommissionNeedAudit();
            for(DistributerCommission e : list) {
                // 扣减店铺余额
                int appType = WxAppServiceTypeEnum.MINI_PROGRAM.value();
                WalletFlow flow = walletFlowService.build(e.getStoreId(), e.getAmount(), e.getFromOrderTitle(), WalletTypeEnum.DEDUCT_SHARER_COMMISSION.value(), orderId, WalletBusinessEnum.MALL_ORDER_COMMISSION.value(), appId, appType);
                // The flow is built with the store id as its owner, and userType STORE marks it as
                // a store wallet movement rather than a member one.
                flow.setUserType(WalletUserEnum.STORE.name());
                walletFlowService.consume(new WalletFlow[]{flow});
                DistributerCommission param = new DistributerCommission();
                param.setId(e.getId());
                param.setStatus(DistributerCommissionStatusEnum.READY.value());
                if(!needAudit) {
                    param.setAuditStatus(DistributerCommissionAuditStatusEnum.AUDITED.value());
                    param.setAuditTime(new Date());
                }
                this.updateSelective(param);
            }
        }
    }

    /**
     * Returns only mall-order records still in ONGOING, so a second call after completion finds
     * nothing and charges the store nothing.
     */
    public List<DistributerCommission> selectOngoingListByOrderId(String orderId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("fromOrderId", orderId);
        criteria.eq("fromOrderType", DistributerCommissionOrderTypeEnum.MALL_ORDER.value());
        criteria.eq("status", DistributerCommissionStatusEnum.ONGOING.value());
        return mapper.selectList(criteria);
    }

    public CrudMapper<DistributerCommission> getMapper() {
        return mapper;
    }

    /**
     * Maps the three known order types to wallet business types. Any other value, null included,
     * leaves null, which checkBlank rejects.
     */
    private String determineWalletBusinessType(DistributerCommission commissionDb) {
        String fromOrderType = commissionDb.getFromOrderType();
        String businessType = null;
        if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value())) {
            businessType = WalletBusinessEnum.SIGN_COMMISSION.value();
        } else if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.COURSE_VIP_PURCHASE.value())) {
            businessType = WalletBusinessEnum.COURSE_VIP_COMMISSION.value();
        } else if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.MALL_ORDER.value())) {
            businessType = WalletBusinessEnum.MALL_ORDER_COMMISSION.value();
        }
        Checker.checkBlank(businessType, "钱包金额来源类型");
        return businessType;
    }

    /**
     * The business id is fromOrderId for each known type. The branches still reject an unknown
     * type, and checkBlank also rejects a blank fromOrderId.
     */
    private String determineWalletBusinessId(DistributerCommission commissionDb) {
        String fromOrderType = commissionDb.getFromOrderType();
        String businessId = null;
        if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.ACTIVITY_SIGN.value())) {
            businessId = commissionDb.getFromOrderId();
        } else if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.COURSE_VIP_PURCHASE.value())) {
            businessId = commissionDb.getFromOrderId();
        } else if (StringUtil.equals(fromOrderType, DistributerCommissionOrderTypeEnum.MALL_ORDER.value())) {
            businessId = commissionDb.getFromOrderId();
        }
        Checker.checkBlank(businessId, "钱包金额来源id");
        return businessId;
    }
}
