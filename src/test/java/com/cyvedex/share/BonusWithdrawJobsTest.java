/*
 * Walks bonus withdrawals from the member's preview and application through admin audit, voiding,
 * retry and manual entry, to the schedulers that pay and settle them. It checks rows, balances and
 * JSON after each step. Each test starts with a new member holding 5000 in store s1 and drives
 * endpoints through MockMvc with either the member cookie or the admin header. Withdrawals are
 * created through the apply endpoint and their ids are read back from the JSON, so later steps act
 * on real rows. The row and balance helpers read the withdraw and balance tables through JDBC.
 */
package com.cyvedex.share;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.cyvedex.share.domain.BonusWithdraw;
import com.cyvedex.share.scheduler.BonusWithdrawScheduler;
import com.jayway.jsonpath.JsonPath;

/**
 * BW-01 to BW-10, TS-08, ST-05, ST-06 and the withdrawal notice of EH-12. Each test has its own app with a Join
 * merchant (so the bonus withdrawal schedulers, which serve every app, can always handle its rows), an
 * Alipay config, and a member with 50 yuan of bonus from TS-07. Account types: 1 alipay, 2 wxpay, 3 join.
 */
@ExtendWith(OutputCaptureExtension.class)
class BonusWithdrawJobsTest extends JobsTestBase {

    @Autowired
    private BonusWithdrawScheduler bonusWithdrawScheduler;
    @Autowired
    private Validator validator;

    /**
     * JUnit makes a new instance for each test by default, so these fields give each test its own
     * member, open id and merchant id.
     */
    private final String member = id();
    private final String openId = "o-" + member;
    private final String mchId = "mch-" + member;

    @BeforeEach
    void seed() throws Exception {
        jdbc.update("INSERT INTO member (id, app_id, is_deleted, name, appellation) VALUES (?, ?, 0, '甲', '阿甲')", member, appId);
        // Both accounts share one username, the open id, which a WeChat withdrawal later stores as
        // its payee account.
        for (int type : new int[] {2, 3}) {
            jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, ?, ?)",
                    id(), appId, openId, type, member);
        }
        // The wxpay config uses the app id as its own id and holds the per-test mchId, which join
        // transfers record as transfer_mch_id.
        jdbc.update("INSERT INTO wxpay_config (id, app_id, is_deleted, create_time, mch_id, mch_key, mch_type, code, service_type)"
                + " VALUES (?, ?, 0, NOW(), ?, 'key', 1, 'join', 2)", appId, appId, mchId);
        jdbc.update("INSERT INTO alipay_config (id, app_id, is_deleted, create_time) VALUES (?, ?, 0, NOW())", id(), appId);
        // testCharges gives the member 5000 in s1, so balances() starts at [5000, 5000].
        mvc.perform(admin(post("/api/admin/v1/bonusFlow/testCharges")).param("memberId", member).param("amount", "5000").param("storeId", "s1"));
    }

    private MockHttpServletRequestBuilder asMember(MockHttpServletRequestBuilder request) {
        return request.header("appId", appId).cookie(new Cookie("session_member_id", member));
    }

    private MockHttpServletRequestBuilder admin(MockHttpServletRequestBuilder request) {
        return request.header("appId", appId).header("userId", "admin");
    }

    /**
     * Sends a fixed card number and payee name whatever the account type.
     */
    private ResultActions apply(int accountType, int amount) throws Exception {
        return mvc.perform(asMember(post("/api/v1/bonusWithdraw/apply")).param("accountType", "" + accountType)
                .param("amount", "" + amount).param("payeeAccount", "6222000011112222").param("payeeRealName", "阿甲"));
    }

    private String applied(int accountType, int amount) throws Exception {
        String json = apply(accountType, amount).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JsonPath.read(json, "$.data.id");
    }

    private ResultActions audit(String id, int status) throws Exception {
        return mvc.perform(admin(post("/api/admin/v1/bonusWithdraw/audit")).param("id", id).param("status", "" + status));
    }

    private ResultActions adminPost(String path, String id) throws Exception {
        return mvc.perform(admin(post("/api/admin/v1/bonusWithdraw/" + path)).param("id", id));
    }

    /**
     * queryForMap needs exactly one row, so an unknown id throws.
     */
    private Map<String, Object> row(String id) {
        return jdbc.queryForMap("SELECT status, trade_id, transfer_mch_id, withdraw_id, is_manual, payee_account FROM distribute_bonus_withdraw"
                + " WHERE id = ?", id);
    }

    private List<Integer> balances() {
        // Ordered by store_id so the "0" row comes before "s1".
        return jdbc.queryForList("SELECT amount FROM distribute_bonus WHERE member_id = ? ORDER BY store_id", Integer.class, member);
    }

    @Test
    void memberPreviewsAppliesAndFollowsAWithdrawal() throws Exception {
        // Before any withdrawal the whole 5000 is available, the fee is 100 and nothing has been
        // withdrawn.
        mvc.perform(asMember(get("/api/v1/bonusWithdraw/preApply")).param("accountType", "2"))
                .andExpect(jsonPath("$.data.amount").value(5000))
                .andExpect(jsonPath("$.data.withdramServiceFee").value(100))
                .andExpect(jsonPath("$.data.withdrawAmount").value(0));
        // A member id with no accounts is refused for the WeChat preview.
        mvc.perform(get("/api/v1/bonusWithdraw/preApply").header("appId", appId).cookie(new Cookie("session_member_id", id())).param("accountType", "2"))
                .andExpect(jsonPath("$.message").value("您尚未请绑定微信账号"));
        // 4901 + the 100 fee = 5001, which is more than 5000, so it is refused; the message gives
        // the balance in yuan.
        apply(1, 4901).andExpect(jsonPath("$.message").value("提现金额（包含手续费）不能大于余额，您当前余额为50.0元"));
        // 99 is below the minimum of 100, which the message shows as 1.0 yuan.
        apply(1, 99).andExpect(jsonPath("$.message").value("提现金额不能小于1.0元"));

        String id = applied(2, 1000);
        // The WeChat withdrawal stores the open id as payee, not the card number sent.
        assertEquals(openId, row(id).get("payee_account"));
        // 5000 − 1000 − 100 = 3900 on both rows, recorded as two type 2 flows keyed by the
        // withdrawal id.
        assertEquals(List.of(3900, 3900), balances());
        assertEquals(List.of(-1000, -100), jdbc.queryForList(
                "SELECT amount FROM distribute_bonus_flow WHERE order_id = ? AND type = 2 ORDER BY amount", Integer.class, id));
        mvc.perform(asMember(get("/api/v1/bonusWithdraw/page")))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].memberName").value("阿甲"));
        // A new application's progress list starts with status 0.
        mvc.perform(asMember(get("/api/v1/bonusWithdraw/get")).param("id", id))
                .andExpect(jsonPath("$.data.amount").value(1000))
                .andExpect(jsonPath("$.data.progressList[0].status").value(0));
        // The preview for account type 1 shows the 1000 withdrawn through type 2, so the withdrawn
        // total spans account types.
        mvc.perform(asMember(get("/api/v1/bonusWithdraw/preApply")).param("accountType", "1"))
                .andExpect(jsonPath("$.data.withdrawAmount").value(1000));
    }

    @Test
    void aMemberReadsOnlyItsOwnWithdrawals() throws Exception {
        String id = applied(1, 1000);
        // Another member asking for this id gets the not-found message and no data.
        mvc.perform(get("/api/v1/bonusWithdraw/get").header("appId", appId).cookie(new Cookie("session_member_id", id())).param("id", id))
                .andExpect(jsonPath("$.message").value("提现记录不存在")).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void anAmountBelowOneFailsValidation() {
        BonusWithdraw withdraw = new BonusWithdraw();
        withdraw.setAmount(0);
        // An amount of 0 gives exactly one violation, whose message says the amount must be above
        // 0.
        assertEquals(List.of("提现金额必须大于0"), validator.validate(withdraw).stream().map(ConstraintViolation::getMessage).toList());
    }

    @Test
    void memberRebindsThePayoutAccountFromTheFormItWasShown() throws Exception {
        String bind = "/api/v1/bonusWithdrawAccount/bind";
        mvc.perform(asMember(post(bind)).param("accountType", "1").param("payeeAccount", "a@pay").param("payeeRealName", "阿甲"));
        // The id shown by getBind is sent back, so the second bind updates that row instead of
        // adding one.
        String shown = JsonPath.read(mvc.perform(asMember(get("/api/v1/bonusWithdrawAccount/getBind")).param("accountType", "1"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), "$.data.id");
        mvc.perform(asMember(post(bind)).param("id", shown).param("accountType", "1")
                .param("payeeAccount", "b@pay").param("payeeRealName", "阿甲")).andExpect(jsonPath("$.data.row").value(1));
        mvc.perform(asMember(get("/api/v1/bonusWithdrawAccount/getBind")).param("accountType", "1"))
                .andExpect(jsonPath("$.data.payeeAccount").value("b@pay"));
    }

    @Test
    void adminApprovalPaysThroughTheAccountTypesStandInAndRejectionRefunds(CapturedOutput output) throws Exception {
        String alipay = applied(1, 1000);
        // Approval pays at once (data 1, then status 2). A second audit of the same row is refused
        // as already handled.
        audit(alipay, 1).andExpect(jsonPath("$.data").value(1));
        audit(alipay, 1).andExpect(jsonPath("$.message").value("该提现单据已处理，请勿重复审核"));
        assertEquals(2, row(alipay).get("status"));
        // The transfer request carries 900 for the 1000 applied, 100 less, and is found by the
        // withdrawal id.
        assertEquals(900, jdbc.queryForObject("SELECT amount FROM alipay_transfer_request WHERE out_order_id = ? AND status = 1", Integer.class, alipay));
        // Progress runs 0, 1, 2 across apply, approval and payment.
        mvc.perform(admin(get("/api/admin/v1/bonusWithdraw/get")).param("id", alipay))
                .andExpect(jsonPath("$.data.progressList[*].status", contains(0, 1, 2)));

        String wxpay = applied(2, 500);
        audit(wxpay, 1);
        assertEquals(2, row(wxpay).get("status"));
        // WeChat transfer requests are found by open id; the 500 applied becomes 400.
        assertEquals(400, jdbc.queryForObject("SELECT amount FROM wxpay_transfer_request WHERE open_id = ? AND status = 1", Integer.class, openId));

        String join = applied(3, 300);
        audit(join, 1);
        // The join account type pays through the seeded merchant and receives a trade id.
        assertEquals(mchId, row(join).get("transfer_mch_id"));
        assertNotNull(row(join).get("trade_id"));

        String rejected = applied(1, 200);
        audit(rejected, -1);
        assertEquals(-1, row(rejected).get("status"));
        // Approved withdrawals stay deducted and the rejected one is refunded: 5000 − 1100 − 600 −
        // 400 = 2900.
        assertEquals(List.of(2900, 2900), balances());
        // The withdrawal notice to the open id is sent asynchronously, so the output is polled.
        await(() -> output.getAll().contains("DISTRIBUTE_BONUS_WITHFRAW (service type 3) of app " + appId + " to " + openId));
    }

    @Test
    void adminVoidsAnUnpaidWithdrawalButNotAPaidOne() throws Exception {
        String id = applied(1, 1000);
        // Voiding an unpaid withdrawal sets status -3 and refunds amount and fee, back to 5000.
        adminPost("cancel", id).andExpect(jsonPath("$.data").value(1));
        assertEquals(-3, row(id).get("status"));
        assertEquals(List.of(5000, 5000), balances());
        // Voiding it again refunds nothing more.
        adminPost("cancel", id).andExpect(jsonPath("$.data").value(0));
        assertEquals(List.of(5000, 5000), balances());

        String paid = applied(1, 1000);
        audit(paid, 1);
        // A withdrawal already paid cannot be voided.
        adminPost("cancel", paid).andExpect(jsonPath("$.message").value("该提现单据已提现到账，不可作废"));
    }

    @Test
    void adminRetriesATransferLeftUnpaid() throws Exception {
        // Without an Alipay config the approval cannot pay.
        jdbc.update("DELETE FROM alipay_config WHERE app_id = ?", appId);
        String id = applied(1, 1000);
        // Before audit the status is neither approved nor failed, so a retry is refused.
        adminPost("redoTransfer", id).andExpect(jsonPath("$.message").value("提现失败或提现审核通过的才可以重试转账"));
        audit(id, 1).andExpect(jsonPath("$.message").value("应用未配置支付宝转账"));
        // The audit could not pay, but the approval stays at status 1, which retry accepts.
        assertEquals(1, row(id).get("status"));

        jdbc.update("INSERT INTO alipay_config (id, app_id, is_deleted, create_time) VALUES (?, ?, 0, NOW())", id(), appId);
        // With the config back, retry pays and sets status 2; after that a retry is refused again.
        adminPost("redoTransfer", id).andExpect(jsonPath("$.data").value(1));
        assertEquals(2, row(id).get("status"));
        adminPost("redoTransfer", id).andExpect(jsonPath("$.message").value("提现失败或提现审核通过的才可以重试转账"));
    }

    @Test
    void adminRetriesAFailedWechatWithdrawal() throws Exception {
        String id = applied(2, 500);
        // Forces failed status -2 directly in the table; retry accepts it just as it accepts
        // status 1.
        jdbc.update("UPDATE distribute_bonus_withdraw SET status = -2 WHERE id = ?", id);
        adminPost("redoTransfer", id).andExpect(jsonPath("$.data").value(1));
        assertEquals(2, row(id).get("status"));
    }

    @Test
    void adminRecordsAManualWithdrawalForAnEarlierOne() throws Exception {
        String earlier = applied(1, 1000);
        // The earlier withdrawal is rejected and refunded first, so the manual one is the only
        // deduction.
        audit(earlier, -1);
        String json = mvc.perform(admin(post("/api/admin/v1/bonusWithdraw/applyByManual")).param("memberId", member).param("amount", "1000")
                .param("accountType", "2").param("withdrawId", earlier)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        String manual = JsonPath.read(json, "$.data.id");
        // The manual withdrawal is paid at once (status 2), flagged manual, and pays to the open
        // id for account type 2.
        assertEquals(List.of(2, true, openId), List.of(row(manual).get("status"), row(manual).get("is_manual"), row(manual).get("payee_account")));
        // The earlier row now points at the manual one through withdraw_id, and a second manual
        // entry for it is refused.
        assertEquals(manual, row(earlier).get("withdraw_id"));
        // 5000 − 1000 − 100 = 3900, counting only the manual withdrawal.
        assertEquals(List.of(3900, 3900), balances());
        mvc.perform(admin(post("/api/admin/v1/bonusWithdraw/applyByManual")).param("memberId", member).param("amount", "1000")
                .param("accountType", "2").param("withdrawId", earlier)).andExpect(jsonPath("$.message").value("该提现单据已处理"));
    }

    @Test
    void adminListsAMembersWithdrawals() throws Exception {
        String id = applied(1, 1000);
        mvc.perform(admin(get("/api/admin/v1/bonusWithdraw/page")).param("memberId", member))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].memberName").value("阿甲"));
        // Without memberId the admin page returns nothing.
        mvc.perform(admin(get("/api/admin/v1/bonusWithdraw/page"))).andExpect(jsonPath("$.data.total").value(0));
        // testWithdraw reads the withdrawal back by id.
        mvc.perform(admin(get("/api/admin/v1/bonusWithdraw/testWithdraw")).param("id", id)).andExpect(jsonPath("$.data.amount").value(1000));
    }

    @Test
    void schedulersPayAppliedWithdrawalsThroughJoinAndSettleThem() throws Exception {
        String card = applied(3, 1000);
        String wechat = applied(2, 500);
        // doTransfer sends the card withdrawal through the join merchant and marks the WeChat one
        // failed (-2).
        bonusWithdrawScheduler.doTransfer();
        assertEquals(mchId, row(card).get("transfer_mch_id"));
        assertEquals(-2, row(wechat).get("status"));
        // 3900 is 5000 − 1000 − 100 for the card withdrawal alone, so the failed WeChat one's 500
        // + 100 is back.
        assertEquals(List.of(3900, 3900), balances());

        // queryTransfer checks the sent transfer and settles it, and the row and its newest
        // progress entry both reach 2.
        bonusWithdrawScheduler.queryTransfer();
        assertEquals(2, row(card).get("status"));
        assertEquals(2, jdbc.queryForObject("SELECT status FROM distribute_bonus_withdraw_progress WHERE bonus_withdraw_id = ?"
                + " ORDER BY create_time DESC LIMIT 1", Integer.class, card));
    }
}
