/*
 * Drives one distributer's withdrawals through member and admin routes via MockMvc, checking JSON
 * responses, the withdraw row's status and transfer_status pair, and the balance route. seed()
 * inserts an audited distributer with account type alipay, loads the app's commission config, sets
 * the minimum withdrawal to 100 fen and credits 1000 fen of sign-commission income. Every test
 * therefore starts from a balance of 1000. Helpers send an application, make admin calls, read the
 * state pair and assert the balance. The transfer tests add pay-merchant rows first: with only a
 * wxpay merchant the bank-transfer route reports no merchant, while adding a join merchant lets it
 * proceed.
 */
package com.cyvedex.distribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;
import com.cyvedex.member.enums.WalletBusinessEnum;
import com.cyvedex.member.enums.WalletTypeEnum;
import com.cyvedex.member.domain.WalletFlow;
import com.cyvedex.member.service.impl.WalletFlowService;
import com.jayway.jsonpath.JsonPath;

import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

/**
 * WD-01…WD-08 (a distributer's withdrawal from apply to payment), ST-03/ST-04 through TS-03/TS-04, and the refund of a
 * refused transfer. Distributer A has 1000 fen in the wallet; the minimum withdrawal is 1 yuan, the fee 0.1%.
 */
class WithdrawJobsTest extends JobsTestBase {

    /**
     * Used in seed() to credit the starting wallet income.
     */
    @Autowired
    private WalletFlowService walletFlowService;
    @Autowired
    private DistributerCommissionConfigService configService;

    /**
     * JUnit's default lifecycle builds a new instance for each test, so am and the cookie me are
     * set again for every test.
     */
    private final String am = "m-" + id();
    private final Cookie me = new Cookie("session_member_id", am);

    @BeforeEach
    void seed() {
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, name, mobile, status, withdraw_account_type) VALUES (?, ?, 0, '甲', '13900001111', 'audited', 'alipay')",
                am, appId);
        // The UPDATE that follows matches the config row by id = appId, so that row is expected to
        // exist after select.
        configService.select(appId);
        // 100 fen is the 1-yuan minimum; a request for 50 is rejected in the first test.
        jdbc.update("UPDATE distributer_commission_config SET min_withdraw_amount = 100 WHERE id = ?", appId);
        // One income flow of 1000 fen. Applying 300 leaves 700, and 200 + 200 + 300 leaves 300.
        walletFlowService.produce(new WalletFlow[]{walletFlowService.build(am, 1000, "c", WalletTypeEnum.INCOME.value(), "s1",
                WalletBusinessEnum.SIGN_COMMISSION.value(), appId, 3)});
    }

    /** A pay merchant of the app's mini-program (service type 3): code "join" for Join Pay, "wxpay" for WeChat Pay. */
    private void merchant(String code, int daysOld) {
        // create_time is set back daysOld days; the join test makes its join merchant one day
        // older than the wxpay one.
        jdbc.update("INSERT INTO wxpay_config (id, app_id, is_deleted, create_time, mch_id, mch_key, code, service_type)"
                + " VALUES (?, ?, 0, NOW() - INTERVAL ? DAY, ?, 'key', ?, 3)", id(), appId, daysOld, "mch-" + code, code);
    }

    /**
     * accountAndName must be empty or hold both values. When it is empty, both params are sent as
     * empty strings, so the stored account is used or demanded.
     */
    private ResultActions apply(int amount, String... accountAndName) throws Exception {
        return mvc.perform(post("/api/v1/distributer-commission/withdraw").header("appId", appId).cookie(me).param("amount", String.valueOf(amount))
                .param("withdrawAccount", accountAndName.length > 0 ? accountAndName[0] : "").param("withdrawName", accountAndName.length > 0 ? accountAndName[1] : ""));
    }

    private String applied(int amount, String... accountAndName) throws Exception {
        return JsonPath.read(apply(amount, accountAndName).andReturn().getResponse().getContentAsString(), "$.data.id");
    }

    private ResultActions admin(String path, String id) throws Exception {
        // Paths ending in "query" go by GET and the rest by POST; each call sends userId admin and
        // the withdraw id.
        return mvc.perform((path.endsWith("query") ? get(path) : post(path)).header("appId", appId).header("userId", "admin").param("id", id));
    }

    private String state(String id) {
        // Returns status and transfer_status joined as "status/transfer_status", for example
        // "ongoing/ongoing".
        return jdbc.queryForObject("SELECT CONCAT(status, '/', transfer_status) FROM withdraw WHERE id = ?", String.class, id);
    }

    private void balance(int expected) throws Exception {
        mvc.perform(get("/api/v1/withdraw/balance").header("appId", appId).cookie(me)).andExpect(jsonPath("$.data").value(expected));
    }

    @Test
    void memberPreviewsAppliesAndFollowsAWithdrawal() throws Exception {
        // 0.1% of 300 fen is 0.3 fen, yet the fee comes out as 1, not 0.
        mvc.perform(get("/api/v1/distributer-commission/calculate-withdraw-poundage").header("appId", appId).param("amount", "300"))
                .andExpect(jsonPath("$.data.poundage").value(1)).andExpect(jsonPath("$.data.amount").value(300));
        mvc.perform(get("/api/v1/distributer-commission/calculate-withdraw-poundage").header("appId", appId).param("amount", "50"))
                .andExpect(jsonPath("$.message").value("提现金额不能低于1.00元"));
        apply(50, "6222000011112222", "甲").andExpect(jsonPath("$.message").value("提现金额不能低于1.00元"));
        // With no account on the request and none stored for the distributer, the application is
        // refused.
        apply(300).andExpect(jsonPath("$.message").value("请先设置提现账号"));
        // An unknown role in the path is refused.
        mvc.perform(post("/api/v1/hacker-commission/withdraw").header("appId", appId).cookie(me).param("amount", "300"))
                .andExpect(jsonPath("$.message").value("错误的请求"));
        // 1001 is one fen over the 1000 balance.
        apply(1001, "6222000011112222", "甲").andExpect(jsonPath("$.message").value("申请失败：提现金额超过可提现余额"));
        String id = applied(300, "6222000011112222", "甲");
        // The 300 is taken from the balance at application, before any transfer: 1000 − 300 = 700.
        balance(700);
        mvc.perform(get("/api/v1/withdraw/received").header("appId", appId).cookie(me)).andExpect(jsonPath("$.data").value(300));

        mvc.perform(get("/api/v1/withdraw/page").header("appId", appId).cookie(me))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(id));
        mvc.perform(get("/api/v1/withdraw/get").header("appId", appId).cookie(me).param("id", id))
                .andExpect(jsonPath("$.data.amount").value(300)).andExpect(jsonPath("$.data.poundage").value(1));
        mvc.perform(get("/api/v1/withdraw/get").header("appId", appId).cookie(me).param("id", "none"))
                .andExpect(jsonPath("$.message").value("该提现记录不存在或已被删除"));
        // Another member, or no member at all, does not see it.
        mvc.perform(get("/api/v1/withdraw/get").header("appId", appId).cookie(new Cookie("session_member_id", id())).param("id", id))
                .andExpect(jsonPath("$.message").value("该提现记录不存在或已被删除"));
        // With no member cookie at all the route answers 401.
        mvc.perform(get("/api/v1/withdraw/get").header("appId", appId).param("id", id)).andExpect(jsonPath("$.code").value(401));
        // After applying there is exactly one progress entry, the submission.
        assertEquals(List.of("提交提现申请成功"), jdbc.queryForList("SELECT title FROM withdraw_progress WHERE withdraw_id = ?", String.class, id));
    }

    @Test
    void adminListsAndRecordsAManualTransfer() throws Exception {
        // Only a wxpay merchant exists, so the bank transfer below is refused with the advice to
        // transfer by hand.
        merchant("wxpay", 0);
        String id = applied(300, "6222000011112222", "甲");
        // A part of the mobile number (0001111 of 13900001111) still matches, and a new
        // application is ongoing, audited and waiting for transfer.
        mvc.perform(get("/api/admin/v1/withdraw/page").header("appId", appId).param("name", "甲").param("mobile", "0001111")
                        .param("status", "ongoing").param("auditStatus", "audited").param("transferStatus", "waiting"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(id));
        mvc.perform(get("/api/admin/v1/withdraw/page").header("appId", appId).param("transferStatus", "finish"))
                .andExpect(jsonPath("$.data.total").value(0));
        admin("/api/admin/v1/withdraw/bank-transfer", id).andExpect(jsonPath("$.message").value("打款商户未配置，请尝试人工转账"));

        // Under another app id the record is not found.
        mvc.perform(post("/api/admin/v1/withdraw/manual-transfer").header("appId", "app-h10-other").param("id", id).param("transactionNumber", "TX1"))
                .andExpect(jsonPath("$.message").value("提现记录不存在"));
        // A manual transfer with a number and a ticket finishes both status and transfer_status at
        // once.
        mvc.perform(post("/api/admin/v1/withdraw/manual-transfer").header("appId", appId).param("id", id).param("transactionNumber", "TX1")
                .param("transferTicket", "http://t/1")).andExpect(jsonPath("$.code").value(OK));
        assertEquals("finish/finish", state(id));
        assertEquals("TX1 http://t/1", jdbc.queryForObject("SELECT CONCAT_WS(' ', transaction_number, transfer_ticket) FROM withdraw WHERE id = ?", String.class, id));
        // A second manual transfer on a finished withdrawal is refused.
        mvc.perform(post("/api/admin/v1/withdraw/manual-transfer").header("appId", appId).param("id", id).param("transactionNumber", "TX1"))
                .andExpect(jsonPath("$.message").value("打款失败，该笔提现已完成"));
    }

    @Test
    void joinTransfersByTheAdminAndTheSchedulersAndARefusalRefunds() throws Exception {
        // With a join merchant present as well, bank transfers are accepted.
        merchant("join", 1);
        merchant("wxpay", 0);
        jdbc.update("UPDATE distributer_commission_config SET transfer_way = 'auto' WHERE id = ?", appId);
        // Three applications of 200, 200 and 300 leave 300 of the 1000.
        String byScheduler = applied(200, "6222000011112222", "甲");
        // Later applications use the stored bank account.
        String byAdmin = applied(200);
        String refused = applied(300);
        // Its name is cleared; after the scheduled run this withdrawal ends fail/fail.
        jdbc.update("UPDATE withdraw SET name = '' WHERE id = ?", refused);
        balance(300);

        admin("/api/admin/v1/withdraw/bank-transfer", byAdmin).andExpect(jsonPath("$.data").value("打款申请成功"));
        assertEquals("ongoing/ongoing", state(byAdmin));
        // A second bank transfer while the first is ongoing is refused.
        admin("/api/admin/v1/withdraw/bank-transfer", byAdmin).andExpect(jsonPath("$.message").value("打款失败，该笔提现已在打款中"));
        admin("/api/admin/v1/withdraw/query", byAdmin).andExpect(jsonPath("$.code").value(OK));
        // Waits until the transfer completes.
        await(() -> "finish/finish".equals(state(byAdmin)));

        // Runs the join-transfer job: byScheduler becomes ongoing, the nameless one fails and its
        // 300 is returned, so the balance goes from 300 to 600.
        mvc.perform(get("/api/v1/test/join-transfer")).andExpect(jsonPath("$.code").value(OK));
        assertEquals("ongoing/ongoing", state(byScheduler));
        assertEquals("fail/fail", state(refused));
        balance(600);
        // Runs the query job that moves byScheduler to finish and adds the success progress entry.
        mvc.perform(get("/api/v1/test/query-join-transfer")).andExpect(jsonPath("$.code").value(OK));
        await(() -> "finish/finish".equals(state(byScheduler)));
        assertTrue(jdbc.queryForList("SELECT title FROM withdraw_progress WHERE withdraw_id = ?", String.class, byScheduler).contains("打款成功"));
    }
}
