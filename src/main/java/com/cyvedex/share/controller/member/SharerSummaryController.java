/*
 * Builds one dashboard response for the logged-in sharer by combining customer count, commission
 * order count, wallet balance, withdrawn total and commission sums fetched from separate services.
 * Commission figures are queried for the sharer role, and a WegoException from any step becomes an
 * error response.
 */
package com.cyvedex.share.controller.member;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.Page;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.distribute.service.impl.WithdrawService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.member.service.impl.WalletService;
import com.cyvedex.member.util.SessionUtil;
import com.cyvedex.share.component.SharerRegistComponent;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("memberSharerSummaryController")
public class SharerSummaryController extends SimpleController {
    
    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;
    @Autowired
    private WalletService walletService;
    @Autowired
    private WithdrawService withdrawService;
    @Autowired
    private DistributerCommissionService distributerCommissionService;
    @Autowired
    private SharerRegistComponent sharerRegistComponent;
    
    @GetMapping("/api/v1/sharer-summary")
    public RestResponse getSummary(HttpServletRequest request) {
        try {
            // A session member id is required, while the open id comes from ensureOpenId and is
            // used only for the customer count.
            String memberId = SessionUtil.getMemberIdIfAbsentToThrow();
            String openId = sharerRegistComponent.ensureOpenId(request);
            String appId = super.getAppId();
            
            // 客户数量
            int customerQuantity = shareOpenIdChainService.sumCustomerQuantity(openId, appId);

            // 分销收益明细订单数
            Page page = super.buildPage(request);
            // The page query runs only for its total: the rows are discarded, and page.getTotal(),
            // cast to int, becomes the order count.
            distributerCommissionService.selectPageForMember(memberId, null, null, null, "sharer", page);
            int customerOrderQuantity = (int) page.getTotal();
            
            // 钱包余额和已提现额度
            int wallet = walletService.getWalletAmount(memberId);
            int withdrawed = withdrawService.sumWithdrawAmount(memberId);
            
            // 累计收益
            int commissionAmount = distributerCommissionService
                    .sumCommissionAmount(memberId, "sharer");
            // 历史总收益
            int totalCommissionAmount = distributerCommissionService.sumTotalCommissionAmount(memberId,
                    "sharer");
            
            // currentCommission is the accumulated commission minus the withdrawn total; for
            // example, 5000 earned and 1200 withdrawn give 3800. totalCommission comes separately
            // from sumTotalCommissionAmount.
            Bootmap response = new Bootmap();
            response.put("wallet", wallet);
            response.put("customerQuantity", customerQuantity);
            // friendQuantity is always reported as 0.
            response.put("friendQuantity", 0);
            response.put("customerOrderQuantity", customerOrderQuantity);
            response.put("totalCommission", totalCommissionAmount);
            
            // 当前收益
            response.put("currentCommission", commissionAmount - withdrawed);
            response.put("withdrawed", withdrawed);
            return RestResponse.success(response);
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }
    }
    
}
