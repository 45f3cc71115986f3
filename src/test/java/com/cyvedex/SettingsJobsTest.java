/*
 * Integration tests that drive the sharer-config, distribute-config, commission-config,
 * withdraw-config and payout-account routes through MockMvc. Each request carries this test's
 * fresh appId header, and the tests check the JSON code, message and data. JdbcTemplate reads ids
 * the routes do not return and seeds rows that have no insert route, since each test starts from
 * an app with no rows of its own.
 */
package com.cyvedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.cyvedex.share.service.DistributeConfigService;

/**
 * CF-08, CF-11 with ST-07, CF-03 (member side), CF-04 and BW-11, through the routes.
 */
class SettingsJobsTest extends JobsTestBase {

    /**
     * Called directly to check the cached share rate after the routes have changed the row.
     */
    @Autowired
    private DistributeConfigService distributeConfigService;

    @Test
    void sharerConfigIsSeededByItsReadThenUpdated() throws Exception {
        // On a fresh app the first get returns defaults: chain mode replaceable and 7300 expiry
        // days.
        mvc.perform(get("/api/admin/v1/sharer-config/get").header("appId", appId))
                .andExpect(jsonPath("$.code").value(OK))
                .andExpect(jsonPath("$.data.chainMode").value("replaceable"))
                .andExpect(jsonPath("$.data.chainExpireDays").value(7300));
        // The update sends only two fields, and the next get shows both of them changed.
        mvc.perform(post("/api/admin/v1/sharer-config/update").header("appId", appId)
                .param("chainMode", "permanent").param("maxCommissionLevel", "2"))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/admin/v1/sharer-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.chainMode").value("permanent"))
                .andExpect(jsonPath("$.data.maxCommissionLevel").value(2));
    }

    @Test
    void sharerConfigUpdateRefusesBlankOrUnknownChainMode() throws Exception {
        // An empty chainMode fails the length check. An unknown mode and a commission level of 0
        // then each fail their own check, with the message asserted.
        mvc.perform(post("/api/admin/v1/sharer-config/update").header("appId", appId).param("chainMode", ""))
                .andExpect(jsonPath("$.code").value(org.hamcrest.Matchers.not(OK)))
                .andExpect(jsonPath("$.message").value("推广关系模式的长度必须在1~32字符之间"));
        mvc.perform(post("/api/admin/v1/sharer-config/update").header("appId", appId).param("chainMode", "other"))
                .andExpect(jsonPath("$.message").value("错误的推广关系模式"));
        mvc.perform(post("/api/admin/v1/sharer-config/update").header("appId", appId)
                .param("chainMode", "permanent").param("maxCommissionLevel", "0"))
                .andExpect(jsonPath("$.message").value("佣金等级必须是正整数"));
    }

    @Test
    void distributeConfigIsInsertedOnceUpdatedReadAndWarmedIntoTheCache() throws Exception {
        // The first insert for the app answers data 1. A second insert for the same app is refused
        // as already existing, even with different rates.
        mvc.perform(post("/api/admin/v1/distributeConfig/insert").header("appId", appId)
                .param("shareLevelRate1", "0.1").param("shareLevelRate2", "0.05").param("shareLevelCount", "2"))
                .andExpect(jsonPath("$.data").value(1));
        mvc.perform(post("/api/admin/v1/distributeConfig/insert").header("appId", appId).param("shareLevelRate1", "0.2"))
                .andExpect(jsonPath("$.message").value("分销配置已存在"));
        // The insert route returns no id, so it is read from the table to address the update.
        String id = jdbc.queryForObject("SELECT id FROM distribute_config WHERE app_id = ?", String.class, appId);
        // As the console form sends it: without appId and isDeleted.
        mvc.perform(post("/api/admin/v1/distributeConfig/update").header("appId", appId).param("id", id)
                .param("shareLevelRate1", "0.3").param("shareLevelRate2", "0.05").param("shareLevelCount", "2"))
                .andExpect(jsonPath("$.data").value(1));
        // The member-side read sees the updated rate of 0.3 straight away.
        mvc.perform(get("/api/v1/distributeConfig/get").header("appId", appId))
                .andExpect(jsonPath("$.data.shareLevelRate1").value(0.3));

        // getShareRate is checked only after invoking runs, so level 1 must give the updated 0.3
        // and not the 0.1 that was inserted.
        distributeConfigService.invoking();
        assertEquals(0.3, distributeConfigService.getShareRate(appId, 1));
    }

    @Test
    void memberSeesCommissionConfigAndWithdrawalRules() throws Exception {
        // data.id equals the app id, so the member-side read serves a config keyed by the app
        // itself.
        mvc.perform(get("/api/v1/distributer-commission-config/get").header("appId", appId))
                .andExpect(jsonPath("$.code").value(OK))
                .andExpect(jsonPath("$.data.id").value(appId));
        // Rates are stored in hundredths: poundage_rate 150 shows as 1.50% and min_poundage 200
        // shows as 2.00 in the asserted description.
        jdbc.update("UPDATE distributer_commission_config SET poundage_rate = 150, min_poundage = 200 WHERE id = ?", appId);
        mvc.perform(get("/api/v1/withdraw-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.description").value("每笔提现收取1.50%手续费，最低2.00元"));
    }

    @Test
    void adminPagesPayoutAccounts() throws Exception {
        // One account is seeded directly for this app, so the page total must be exactly 1.
        jdbc.update("INSERT INTO distribute_bonus_withdraw_account (id, app_id, type, payee_account, payee_real_name,"
                + " member_id, create_time, is_deleted) VALUES (?, ?, 1, 'acc1', 'Payee', 'm1', NOW(), 0)", id(), appId);
        mvc.perform(get("/api/admin/v1/bonusWithdrawAccount/page").header("appId", appId))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].payeeAccount").value("acc1"));
    }
}
