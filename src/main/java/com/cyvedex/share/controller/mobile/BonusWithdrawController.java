/*
 * Handles the member's withdrawal of commission: a preview of balance, fee and payee details, the
 * application itself, and reading back past withdrawals. The apply path validates in a fixed
 * order: configured minimum, balance covering amount plus fee, then payee fields. Only after that
 * does it fill the server-side fields and hand the request to the withdraw service. Amounts are
 * integer cents, as the messages divide them by 100 to show yuan.
 */
package com.cyvedex.share.controller.mobile;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.Bonus;
import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.domain.BonusWithdrawAccount;
import com.cyvedex.share.domain.BonusWithdrawProgress;
import com.cyvedex.share.enums.BonusFlowTypeEnum;
import com.cyvedex.share.enums.BonusWithdrawAccountType;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.BonusWithdrawAccountService;
import com.cyvedex.share.service.BonusWithdrawProgressService;
import com.cyvedex.share.service.BonusWithdrawService;
import com.cyvedex.share.service.ShareConfigService;
import com.cyvedex.util.Shift;
import com.cyvedex.web.controller.CrudController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 提现流程管理
 */
@RestController
@RequestMapping("/api/v1/bonusWithdraw")
public class BonusWithdrawController extends CrudController<BonusWithdraw> {
	
    @Autowired
    private BonusWithdrawService service;
    
    @Autowired
    private BonusService bonusService;
    
    @Autowired
    private BonusWithdrawProgressService bonusWithdrawProgressService;
    
    @Autowired
    private BonusWithdrawAccountService bonusWithdrawAccountService;

	@Autowired
	private MemberService memberService;
    
    @Autowired
    private MemberAccountService memberAccountService;
	
	@Autowired
	private ShareConfigService shareConfigService;

	@Autowired
	private BonusFlowService bonusFlowService;
    
    @Override
    public CrudService<BonusWithdraw> getService() {
        return service;
    }
    
    /**
     * 申请提现预览
	 * @param accountType 账户类型
     */
    @GetMapping("/preApply")
    public RestResponse preApply(int accountType, HttpServletRequest request){
    	String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		Member member = memberService.selectById(memberId);
    	Bonus bonus = bonusService.selectByStoreMember(Bonus.TOTAL_ID, memberId);

		// 订单佣金总额
		int totalBonus = bonusFlowService.sumTotalBonusByType(memberId,BonusFlowTypeEnum.ORDER.id());
		
    	String payeeAccount = null;
    	String payeeRealName = null;
    	// 判断该账户类型信息是否存在
    	if(BonusWithdrawAccountType.WXPAY.id.intValue() == accountType) {
    		MemberAccount memberAccount = memberAccountService.selectWechatAccount(memberId);
    		Shift.throwsIfNull(memberAccount, "您尚未请绑定微信账号");
    	}else {
    		BonusWithdrawAccount bonusWithdrawAccount = bonusWithdrawAccountService.selectBind(memberId, accountType);
    		if(bonusWithdrawAccount != null) {
    			payeeAccount = bonusWithdrawAccount.getPayeeAccount();
        		payeeRealName = bonusWithdrawAccount.getPayeeRealName();
    		}
    	}
    	
    	Optional<Bonus> bonusOps = Optional.ofNullable(bonus);
		// The fee is read per app id, the same setting apply adds on top of the requested amount.
		int withdramServiceFee = shareConfigService.getWithdramServiceFee(getAppId());
    	// 获取已提现金额
		int withdrawAmount = service.sumTotalWithdrawAmount(memberId);
    	Bootmap bootmap = new Bootmap();
		bootmap.put("appellation", member.getAppellation());
		bootmap.put("headImage", member.getHeadImage());
    	bootmap.put("payeeAccount", payeeAccount);
    	bootmap.put("payeeRealName", payeeRealName);
    	// amount is the current balance from the bonus row (0 without one), while totalAmount is
    	// the sum of ORDER-type flows and withdrawAmount comes from the withdraw service, so the
    	// three figures have separate sources.
    	bootmap.put("amount", bonusOps.map(Bonus::getAmount).orElse(0));
		// 总佣金
		bootmap.put("totalAmount",totalBonus);
		//已提现金额
		bootmap.put("withdrawAmount",withdrawAmount);

    	
    	bootmap.put("withdramServiceFee", withdramServiceFee);
    	return RestResponse.success(bootmap);
    }
    
	/**
	 * 申请提现
	 * @param param 提现信息：sourceType 来源，amount 提现金额（分），payeeAccount 账户，payeeRealName 真实姓名
	 * @param accountType 账户类型
	 * @param request
	 * @return
	 */
	@PostMapping("/apply")
	public RestResponse apply(BonusWithdraw param, int accountType, HttpServletRequest request) {
		// A missing sourceType defaults to 3 and is written back, so the stored record always has
		// one.
		int sourceType = param.getSourceType() == null ? 3 : param.getSourceType();
		
		param.setSourceType(sourceType);

		int withdramServiceFee = shareConfigService.getWithdramServiceFee(getAppId());
		// 提现的最小金额
		int withdramAmount = shareConfigService.getWithdramAmount(getAppId());
		// The null check has to precede the comparison, which unboxes the amount. With a minimum
		// of 100 cents, a request for 99 is rejected with a message quoting 1.0 yuan.
		Shift.throwsIfNull(param.getAmount(), "提现金额不能为空");
		Shift.throwsIfInvalid(param.getAmount() < withdramAmount,
							  "提现金额不能小于" + (double)withdramAmount / 100 +"元");

		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		Bonus bonus = bonusService.selectByStoreMember(Bonus.TOTAL_ID, memberId);
		Shift.throwsIfNull(bonus, "没有可提现的金额");
		int balanceAmount = bonus.getAmount();
		// The balance must cover amount plus fee: balance 1000, amount 950 and fee 100 give 1050,
		// which is rejected, while amount 900 gives exactly 1000 and passes.
		int applyAmount = param.getAmount() + withdramServiceFee;
		Shift.throwsIfInvalid(balanceAmount < applyAmount,
							  "提现金额（包含手续费）不能大于余额，您当前余额为" + (double)bonus.getAmount() / 100 + "元");

		// For WeChat the payee account is replaced by the bound WeChat username and the real name
		// cleared. Without a bound account, the client-sent payeeAccount is kept and must pass the
		// blank check below.
		if(BonusWithdrawAccountType.WXPAY.id.intValue() == accountType) {
			MemberAccount memberAccount = memberAccountService.selectWechatAccount(memberId);
			if(memberAccount != null) {
				param.setPayeeAccount(memberAccount.getUsername());
				param.setPayeeRealName("");
			}
			
		}
		
		// Blank checks run before trimming, so trim() only sees non-null strings; a real name is
		// demanded only for non-WeChat types.
		Shift.throwsIfInvalid(StringUtils.isBlank(param.getPayeeAccount()), "收款方账户不能为空");
		if(BonusWithdrawAccountType.WXPAY.id.intValue() != accountType) {
			Shift.throwsIfInvalid(StringUtils.isBlank(param.getPayeeRealName()), " 收款方真实姓名不能为空");
		}
		param.setPayeeAccount(param.getPayeeAccount().trim());
		if(StringUtils.isNotBlank(param.getPayeeRealName())) {
			param.setPayeeRealName(param.getPayeeRealName().trim());
		}
		
		// Set from the session and configuration after validation, overriding whatever the client
		// posted for these fields.
		param.setAccountType(accountType);
		param.setMemberId(memberId);
		param.setFeeAmount(withdramServiceFee);
		param.setIsManual(false);
		
		this.service.apply(param);
		return RestResponse.success(param);
	}
	
	/**
	 * 根据id获取提现信息
	 * @param request
	 * @return
	 */
	@GetMapping("/get")
	public RestResponse get(String id, HttpServletRequest request) {
		String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
		// A record owned by another member fails with the same not-found message as a missing one.
		// An unknown id returns success with a null body, and only owned records get their
		// progress list attached.
		BonusWithdraw bonusWithdraw = service.selectById(id);
		if(bonusWithdraw != null) {
			Shift.throwsIfInvalid(!StringUtils.equals(bonusWithdraw.getMemberId(), memberId), "提现记录不存在");
			List<BonusWithdrawProgress> progressList = bonusWithdrawProgressService.selectListByBonusWithdrawId(bonusWithdraw.getId());
			bonusWithdraw.setProgressList(progressList);
		}
		
		return RestResponse.success(bonusWithdraw);
	}
	
	 /**
     * 提现记录列表
     */
    @GetMapping("/page")
    public RestResponse page(HttpServletRequest request) {
        String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
        Page page = buildPage(request);
        // Restricts the listing to the session member's withdrawals.
        page.put("memberId", memberId);
        List<BonusWithdraw> lists = service.page(page);
        page.setList(lists);
        return RestResponse.success(page);
    }
}
