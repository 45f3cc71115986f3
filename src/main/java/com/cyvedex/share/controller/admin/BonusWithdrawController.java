/*
 * Admin REST endpoints for bonus withdrawal records: listing and viewing them, auditing,
 * cancelling, retrying payouts and entering manual withdrawals. Approval and retry both choose a
 * payout by the record's account type. Alipay and WeChat transfers are built in this class, and
 * the join type is handed to BonusWithdrawComponent. The Alipay and WeChat paths end in
 * service.finishAfterTransfer, after the record's status, remarks and trade id are set from the
 * payment response. Each endpoint checks the record's status as loaded before any update, and uses
 * it to refuse repeated or out-of-order actions.
 */
package com.cyvedex.share.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.alipay.domain.AlipayConfig;
import com.cyvedex.alipay.domain.AlipayTransferRequest;
import com.cyvedex.alipay.model.TransferRequestStatus;
import com.cyvedex.alipay.model.request.AlipayTransferRequestParameter;
import com.cyvedex.alipay.service.AlipayConfigService;
import com.cyvedex.alipay.service.AlipayTransferRequestService;
import com.cyvedex.alipay.service.SimpleAlipayTransferService;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.component.BonusWithdrawComponent;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.domain.BonusWithdrawProgress;
import com.cyvedex.share.enums.BonusWithdrawAccountType;
import com.cyvedex.share.enums.BonusWithdrawStatus;
import com.cyvedex.share.scheduler.BonusWithdrawScheduler;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.BonusWithdrawAccountService;
import com.cyvedex.share.service.BonusWithdrawProgressService;
import com.cyvedex.share.service.BonusWithdrawService;
import com.cyvedex.share.service.ShareConfigService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;
import com.cyvedex.web.util.ParamUtils;
import com.cyvedex.wxpay.domain.WxpayConfig;
import com.cyvedex.wxpay.domain.WxpayTransferRequest;
import com.cyvedex.wxpay.impl.JoinTransferHelper;
import com.cyvedex.wxpay.model.request.WxpayTransferRequestParameter;
import com.cyvedex.wxpay.service.SimpleWxpayTransferService;
import com.cyvedex.wxpay.service.WxpayConfigService;
import com.cyvedex.wxpay.service.WxpayTransferRequestService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends CrudController, so it also inherits that base's generic endpoints, which run against the
 * service returned by getService.
 */
@RestController("adminBonusWithdrawController")
@RequestMapping("/api/admin/v1/bonusWithdraw")
public class BonusWithdrawController extends CrudController<BonusWithdraw>{
	@Autowired
	private BonusWithdrawService service;
	@Autowired
	private BonusWithdrawAccountService bonusWithdrawAccountService;
	@Autowired
	private SimpleAlipayTransferService simpleAlipayTransferService;
	@Autowired
	private AlipayConfigService alipayConfigService;
	@Autowired
	private WxpayConfigService wxpayConfigService;
	@Autowired
	private SimpleWxpayTransferService simpleWxpayTransferService;
	@Autowired
	private BonusWithdrawProgressService bonusWithdrawProgressService;	
	@Autowired
	private AlipayTransferRequestService alipayTransferRequestService;
	@Autowired
	private WxpayTransferRequestService wxpayTransferRequestService;
	@Autowired
	private JoinTransferHelper joinTransferHelper;
	@Autowired
	private BonusWithdrawComponent bonusWithdrawComponent;
	@Autowired
	private ShareConfigService shareConfigService;
	@Autowired
	private BonusService bonusService;
	@Autowired
	private MemberAccountService memberAccountService;
	@Autowired
	private MemberService memberService;
	@Autowired
    private BonusWithdrawScheduler bonusWithdrawScheduler;
	
	/**
	 * Supplies the withdrawal service that the inherited CRUD operations act on.
	 */
	@Override
	public CrudService<BonusWithdraw> getService() {
		return service;
	}
	
    /**
     * Takes the target status from the request: REJECT rejects the record, PAYING approves it and
     * then pays out, and any other value changes nothing and returns 0.
     */
    @PostMapping("/audit")
    public RestResponse audit(HttpServletRequest request) {
		String id = ParamUtils.getString(request, "id");
        String remarks = ParamUtils.getString(request, "remarks");
        Integer status = ParamUtils.getInteger(request, "status");
        Shift.throwsIfNull(id, "提现单据的id不能为空");
        Shift.throwsIfNull(status, "提现单据的状态不能为空");
        
        // The operator is set on the loaded copy so that a later finishAfterTransfer call carries
        // who approved it.
        String operator = authenticationUser.getUserId();
        BonusWithdraw bonusWithdraw = service.selectById(id);
        bonusWithdraw.setOperator(operator);
        // Only records still in APPLY may be audited, so a second audit of the same record is
        // refused with an already-processed message.
        Shift.throwsIfInvalid(bonusWithdraw.getStatus() != BonusWithdrawStatus.APPLY.id, "该提现单据已处理，请勿重复审核");
        int result = 0;
        if(BonusWithdrawStatus.REJECT.id == status){
        	result = service.auditNotPass(id, operator, remarks);
        }else if(BonusWithdrawStatus.PAYING.id == status){
        	//审核通过后转账
            int row = service.auditPass(id,operator,remarks);
            // The payout runs only when auditPass reports exactly one updated row; otherwise
            // result stays 0 and no money moves.
            if(row == 1) {
            	// The record passed on is the copy loaded before auditPass, so its status still
            	// reads APPLY when the transfer helpers update it.
            	if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.ALIPAY.id) {
            		result = alipayTransfer(bonusWithdraw);	
            	}else if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.JOIN.id) {
            		result = bonusWithdrawComponent.joinTransfer(bonusWithdraw);
            	}else if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.WXPAY.id) {
            		result = wxpayTransfer(bonusWithdraw);
            	}
            }
        }
        return RestResponse.success(result);
	}
	
	/**
	 * Cancels a withdrawal with the CANCEL status and the given remarks, and returns the row count
	 * from the service.
	 */
	@PostMapping("/cancel")
	public RestResponse cancel(HttpServletRequest request) {
		String id = ParamUtils.getString(request, "id");
	    String remarks = ParamUtils.getString(request, "remarks");
	    Shift.throwsIfNull(id, "提现单据的id不能为空");

	    BonusWithdraw bonusWithdraw = service.selectById(id);
	    // Only a record already paid out (SUCCESS) is blocked, so a record in any other status,
	    // including FAIL or PAYING, can be cancelled.
	    Shift.throwsIfInvalid(bonusWithdraw.getStatus() == BonusWithdrawStatus.SUCCESS.id, "该提现单据已提现到账，不可作废");
	    
	    String operator = authenticationUser.getUserId();
	    
	    int row = service.cancel(id, operator, BonusWithdrawStatus.CANCEL.id, remarks);
	    
	    return RestResponse.success(row);
	}
	
	/**
	 * Retries a payout for a record in FAIL or PAYING. Before retrying, it checks the latest
	 * Alipay transfer request so that a payment already made or still running is not sent twice.
	 */
	@PostMapping("/redoTransfer")
    public RestResponse redoTransfer(HttpServletRequest request) {
        String id = ParamUtils.getString(request, "id");
        Shift.throwsIfNull(id, "提现单据的id不能为空");

        BonusWithdraw bonusWithdraw = service.selectById(id);
        int status = bonusWithdraw.getStatus();
        boolean retryable = status == BonusWithdrawStatus.FAIL.id || status == BonusWithdrawStatus.PAYING.id;
        Shift.throwsIfInvalid(!retryable, "提现失败或提现审核通过的才可以重试转账");

        String operator = authenticationUser.getUserId();
        bonusWithdraw.setOperator(operator);

        int result = 0;
        // The Alipay transfer request is looked up by the withdrawal's id, which alipayTransfer
        // passes as the first argument when it builds the request.
        AlipayTransferRequest alipayTransferRequest = alipayTransferRequestService.selectTop1ByOutOrderId(bonusWithdraw.getId());
        // WeChat and Join withdrawals have no Alipay request: treated as not transferred
        int transferStatus = alipayTransferRequest == null ? TransferRequestStatus.FAIL.id : alipayTransferRequest.getStatus();
        // A request still in NEW is treated as in progress and the retry is refused.
        Shift.throwsIfInvalid(TransferRequestStatus.NEW.id == transferStatus, "转账处理中，请耐心等待...");
        // When Alipay reports success but the record is still PAYING, only the record is completed
        // and no new transfer is sent. A FAIL record whose transfer succeeded is refused instead.
        if(TransferRequestStatus.SUCCESS.id == transferStatus) {
        	if(bonusWithdraw.getStatus() == BonusWithdrawStatus.PAYING.id) {
        		//订单已完成异步流程，修改提现单
        		result = service.finishAfterTransfer(bonusWithdraw);	
        	}else {
        		Shift.throwsIfInvalid(true, "提现已到账，请勿重试");
        	}
        } 
        //请求入账
        else if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.ALIPAY.id) {
            result = alipayTransfer(bonusWithdraw);
        }  
        else if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.WXPAY.id) {
            result = wxpayTransfer(bonusWithdraw);
        }
        else if(bonusWithdraw.getAccountType() == BonusWithdrawAccountType.JOIN.id) {
    		result = bonusWithdrawComponent.joinTransfer(bonusWithdraw);	
    	}
        
        return RestResponse.success(result);
    }

	/**
	 * Sends the net amount to the payee's Alipay account, using the config of the current
	 * application, and records the outcome on the withdrawal.
	 */
	private int alipayTransfer(BonusWithdraw bonusWithdraw) {
		AlipayConfig alipayConfig = alipayConfigService.selectByApplicationId(getAppId());
		String outBizNo = bonusWithdraw.getOrderNo();
		String payeeAccount = bonusWithdraw.getPayeeAccount();
		String payeeRealName = bonusWithdraw.getPayeeRealName();
		// Amounts are stored in cents and Alipay receives yuan, e.g. amount 1000 with fee 200
		// gives (1000 - 200) / 100.0 = 8.0, sent as "8.0".
		double amount = (bonusWithdraw.getAmount() - bonusWithdraw.getFeeAmount()) / 100.0 ;
		AlipayTransferRequestParameter transferParameter = AlipayTransferRequestParameter.builder(alipayConfig);
		transferParameter.buildTransferRequestParameter(bonusWithdraw.getId(), outBizNo, payeeAccount, String.valueOf(amount), payeeRealName,"佣金提现");
		AlipayTransferRequest alipayTransferRequest = simpleAlipayTransferService.transfer(transferParameter);
		// A non-blank sub-message from Alipay aborts with that message before the record is
		// touched.
		Shift.throwsIfInvalid(StringUtils.isNotBlank(alipayTransferRequest.getSubMsg()), alipayTransferRequest.getSubMsg());
		// The transfer request's status is compared against the PAYING id. A match marks the
		// withdrawal SUCCESS with the Alipay order id as trade id, and anything else marks it FAIL
		// with the sub-message as remarks.
		if(alipayTransferRequest.getStatus() == BonusWithdrawStatus.PAYING.id){
		    bonusWithdraw.setRemarks("已到账");
			bonusWithdraw.setStatus(BonusWithdrawStatus.SUCCESS.id);
			bonusWithdraw.setTradeId(alipayTransferRequest.getOrderId());
		}else{
			bonusWithdraw.setStatus(BonusWithdrawStatus.FAIL.id);
			bonusWithdraw.setRemarks(alipayTransferRequest.getSubMsg());
		}
		return service.finishAfterTransfer(bonusWithdraw);
	}
	
	/**
	 * Sends the net amount to the payee's WeChat openid, using the config looked up by the current
	 * application id, and records the outcome on the withdrawal.
	 */
	private int wxpayTransfer(BonusWithdraw bonusWithdraw) {
		WxpayConfig wxpayConfig = wxpayConfigService.selectById(getAppId());
		String partnerTradeNo = bonusWithdraw.getOrderNo();
		String openId = bonusWithdraw.getPayeeAccount();
		String reUserName = bonusWithdraw.getPayeeRealName();
		// Unlike the Alipay path, the amount stays in cents, e.g. 1000 - 200 is sent as "800".
		int amount = bonusWithdraw.getAmount() - bonusWithdraw.getFeeAmount();
		WxpayTransferRequestParameter transferParameter = WxpayTransferRequestParameter.builder(wxpayConfig);
		transferParameter.buildTransferRequestParameter(partnerTradeNo, openId, reUserName, String.valueOf(amount), "收益提现");		
		WxpayTransferRequest wxpayTransferRequest = simpleWxpayTransferService.transfer(transferParameter);
		// A non-blank error code aborts with the error description before the record is touched.
		Shift.throwsIfInvalid(StringUtils.isNotBlank(wxpayTransferRequest.getErrCode()), wxpayTransferRequest.getErrCodeDes());
		// On a match the partner trade number, which is the withdrawal's order number, becomes the
		// trade id. On failure the error code is stored as remarks.
		if(wxpayTransferRequest.getStatus() == BonusWithdrawStatus.PAYING.id){
		    bonusWithdraw.setRemarks(BonusWithdrawStatus.PAYING.desc);
			bonusWithdraw.setStatus(BonusWithdrawStatus.SUCCESS.id);
			bonusWithdraw.setTradeId(wxpayTransferRequest.getPartnerTradeNo());
		}else{
			bonusWithdraw.setStatus(BonusWithdrawStatus.FAIL.id);
			bonusWithdraw.setRemarks(wxpayTransferRequest.getErrCode());
		}
		return service.finishAfterTransfer(bonusWithdraw);
	}
	
	/**
	 * Without a memberId the page is returned as built, with no query run. With one, the query is
	 * limited to the current application and that member.
	 */
	@GetMapping("/page")
	public RestResponse page(HttpServletRequest request) {
		String memberId = ParamUtils.getString(request, "memberId");
	    Page page = buildPage(request);
	    if(StringUtils.isNotBlank(memberId)) {
		    page.put("appId", getAppId());
		    page.put("memberId", memberId);
		    List<BonusWithdraw> lists = service.page(page);
		    page.setList(lists); 
	    }
        return RestResponse.success(page); 
	}

    /**
     * Adds the progress history and the member's appellation to the record. A missing record
     * returns null data, and a missing member leaves the name unset.
     */
    @GetMapping("/get")
	public RestResponse get(String id, HttpServletRequest request) {
		BonusWithdraw bonusWithdraw = service.selectById(id);
		if(bonusWithdraw != null) {
			List<BonusWithdrawProgress> progressList = bonusWithdrawProgressService.selectListByBonusWithdrawId(bonusWithdraw.getId());
			bonusWithdraw.setProgressList(progressList);
			Member member = memberService.selectById(bonusWithdraw.getMemberId());
			if(member != null) {
				bonusWithdraw.setMemberName(member.getAppellation());
			}
		}
		return RestResponse.success(bonusWithdraw);
	}
    
    /**
     * Records a withdrawal entered by an admin, created directly as SUCCESS and flagged manual.
     * Optional withdrawId names an existing record that service.applyByManual receives with it.
     */
    @PostMapping("/applyByManual")
    public RestResponse applyByManual(BonusWithdraw param, int accountType,HttpServletRequest request) {
    	BonusWithdraw dbBonusWithdraw = null;
    	if(StringUtils.isNotBlank(param.getWithdrawId())) {
    		dbBonusWithdraw = service.selectById(param.getWithdrawId());
    		// An existing record whose own withdrawId is already set counts as processed and is
    		// refused. Otherwise its source type is carried over to the new entry.
    		if(dbBonusWithdraw != null) {
    			Shift.throwsIfInvalid(StringUtils.isNotBlank(dbBonusWithdraw.getWithdrawId()), "该提现单据已处理");
    			param.setSourceType(dbBonusWithdraw.getSourceType());
    		}
    	}
    	//未指定来源类型时默认为3
    	int sourceType = param.getSourceType() == null ? 3 : param.getSourceType();
    	param.setSourceType(sourceType);
    	
    	int  withdramServiceFee = shareConfigService.getWithdramServiceFee(getAppId());
    	int  withdramAmount = shareConfigService.getWithdramAmount(getAppId());
    	Shift.throwsIfNull(param.getAmount(), "提现金额不能为空");
    	// The configured minimum is in cents, e.g. a minimum of 100 rejects amounts below 100 and
    	// shows "1.0元".
    	Shift.throwsIfInvalid(param.getAmount() < withdramAmount, "提现金额不能小于"+(withdramAmount/100.00)+"元");
    	String memberId = param.getMemberId();
		Shift.throwsIfNull(memberId, "会员id不能为空");
		// The balance checked is the member's total bonus row (Bonus.TOTAL_ID). With no such row
		// there is nothing to withdraw.
		Bonus bonus = bonusService.selectByStoreMember(Bonus.TOTAL_ID, memberId);
		
		Shift.throwsIfNull(bonus, "没有可提现的金额");
		int balanceAmount = bonus.getAmount();
		int applyAmount = (param.getAmount() + withdramServiceFee);
		// The fee counts against the balance, e.g. balance 1000, amount 900 and fee 200 give 1100,
		// which is rejected.
		Shift.throwsIfInvalid(balanceAmount < applyAmount, "提现金额（包含手续费）不能大于余额，您当前余额为" + (bonus.getAmount()/100.00)+"元");
		// For WeChat the payee becomes the member's linked WeChat username with an empty real
		// name. With no linked account, the payee account from the request is used.
		if(BonusWithdrawAccountType.WXPAY.id.intValue() == accountType) {
			MemberAccount memberAccount = memberAccountService.selectWechatAccount(memberId);
			if(memberAccount != null) {
				param.setPayeeAccount(memberAccount.getUsername());
				param.setPayeeRealName("");
			}
		}
		// Non-WeChat payouts need the payee's real name as well as the account.
		Shift.throwsIfInvalid(StringUtils.isBlank(param.getPayeeAccount()), "收款方账户不能为空");
		if(BonusWithdrawAccountType.WXPAY.id.intValue() != accountType) {
			Shift.throwsIfInvalid(StringUtils.isBlank(param.getPayeeRealName()), " 收款方真实姓名不能为空");
		}
		
		param.setAccountType(accountType);
		param.setMemberId(memberId);
		param.setFeeAmount(withdramServiceFee);
		param.setStatus(BonusWithdrawStatus.SUCCESS.id);
		param.setIsManual(true);
		
		service.applyByManual(param, dbBonusWithdraw); 
		return RestResponse.success(param);
    }
    
    /**
     * Returns the raw record by id, without the progress list or member name that get adds.
     */
    @GetMapping("/testWithdraw")
    public RestResponse testWithdraw(String id, HttpServletRequest request) {
    	BonusWithdraw bonusWithdraw = service.selectById(id);
    	return RestResponse.success(bonusWithdraw);
    }
}
