/*
 * Integration tests for the commission settings, the transfer-way list and the sharer-level
 * ladder, all through MockMvc routes under this test's appId header. They check that a refused
 * update leaves stored values unchanged. They check that auto transfer is listed and accepted only
 * once the app has a live wxpay_config row with code join. They check that sharer levels are
 * inserted, refused on a duplicate level, updated, read with the file host and deleted together
 * with their conditions.
 */
package com.cyvedex.base;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import org.junit.jupiter.api.Test;

/**
 * CF-03, CF-05, SR-12 and SR-13 through the routes, on the base and wxpay modules.
 */
class BaseJobsTest extends JobsTestBase {

    @Test
    void commissionSettingsAreReadUpdatedAndRefused() throws Exception {
        // The get runs before any update, and data.id equals the app id.
        mvc.perform(get("/api/admin/v1/distributer-commission-config/get").header("appId", appId))
                .andExpect(jsonPath("$.code").value(OK))
                .andExpect(jsonPath("$.data.id").value(appId));
        // A valid set: the minimum poundage of 1 is below the minimum withdrawal of 100.
        mvc.perform(post("/api/admin/v1/distributer-commission-config/update").header("appId", appId)
                .param("minWithdrawAmount", "100").param("poundageRate", "0").param("minPoundage", "1")
                .param("activityCommissionFrozenHours", "0"))
                .andExpect(jsonPath("$.code").value(OK));
        // transferWay reads manual even though the update sent no transferWay.
        mvc.perform(get("/api/admin/v1/distributer-commission-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.minPoundage").value(1))
                .andExpect(jsonPath("$.data.activityCommissionFrozenHours").value(0))
                .andExpect(jsonPath("$.data.transferWay").value("manual"));
        // A minimum poundage of 100 equals the minimum withdrawal of 100, so the rule that
        // poundage must stay below the withdrawal minimum refuses it.
        mvc.perform(post("/api/admin/v1/distributer-commission-config/update").header("appId", appId)
                .param("minWithdrawAmount", "100").param("poundageRate", "0").param("minPoundage", "100"))
                .andExpect(jsonPath("$.code").value(not(OK)))
                .andExpect(jsonPath("$.message").value("最低提现手续费不可高于等于最低提现金额"));
        // The refused update must leave the stored minPoundage at 1.
        mvc.perform(get("/api/admin/v1/distributer-commission-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.minPoundage").value(1));
    }

    @Test
    void automaticTransferIsOfferedAndAcceptedOnlyWithJoinPay() throws Exception {
        // With no join merchant, manual is the only way listed.
        mvc.perform(get("/api/admin/v1/transfer-way/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].value").value("manual"));
        // The result is not checked; this get runs before the update, as in the test above.
        mvc.perform(get("/api/admin/v1/distributer-commission-config/get").header("appId", appId));
        // auto is refused while the app has no join merchant.
        mvc.perform(post("/api/admin/v1/distributer-commission-config/update").header("appId", appId)
                .param("minWithdrawAmount", "100").param("poundageRate", "0").param("minPoundage", "1")
                .param("transferWay", "auto"))
                .andExpect(jsonPath("$.message").value("汇聚支付未配置，无法使用自动转账，请联系客服"));

        // A live merchant row with code join and service type 2. joinPayIsConfigured counts rows
        // by app, code and deletion only, so the service type does not matter to it.
        jdbc.update("INSERT INTO wxpay_config (id, app_id, mch_id, mch_key, mch_type, code, service_type, create_time, is_deleted)"
                + " VALUES (?, ?, 'mch1', 'key1', 1, 'join', 2, NOW(), 0)", id(), appId);
        // auto now appears as the second entry, after manual.
        mvc.perform(get("/api/admin/v1/transfer-way/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[1].value").value("auto"));
        mvc.perform(post("/api/admin/v1/distributer-commission-config/update").header("appId", appId)
                .param("minWithdrawAmount", "100").param("poundageRate", "0").param("minPoundage", "1")
                .param("transferWay", "auto"))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/admin/v1/distributer-commission-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.transferWay").value("auto"));
    }

    @Test
    void sharerLevelLadderIsMaintainedAndListedWithTheIconHost() throws Exception {
        // Seeds the file server and keeps the host that the level responses must carry.
        String host = fileHost();

        // A fresh app lists one default level before anything is inserted.
        mvc.perform(get("/api/admin/v1/sharer-level/page").header("appId", appId))
                .andExpect(jsonPath("$.data.list", hasSize(1)))
                .andExpect(jsonPath("$.data.list[0].name").value("普通推广者"));
        mvc.perform(post("/api/admin/v1/sharer-level/insert").header("appId", appId).param("level", "2")
                .param("name", "Silver").param("icon", "/icons/silver.png").param("goalType", "friends-quantity")
                .param("goalQuantity", "3").param("commissionRate", "12").param("commissionRate2", "6"))
                .andExpect(jsonPath("$.code").value(OK));
        // Inserting level 2 again is refused even under another name, so a level number is unique
        // within an app.
        mvc.perform(post("/api/admin/v1/sharer-level/insert").header("appId", appId).param("level", "2")
                .param("name", "Again").param("goalType", "friends-quantity").param("goalQuantity", "3")
                .param("commissionRate", "12").param("commissionRate2", "6"))
                .andExpect(jsonPath("$.message").value("等级2已存在，不可重复添加相同等级"));
        // The id is read from the table so the update, get and delete can address the row.
        String id = jdbc.queryForObject("SELECT id FROM sharer_level WHERE app_id = ? AND level = 2", String.class, appId);

        // The update omits icon, yet the get below still shows the inserted icon, so a field left
        // out keeps its stored value.
        mvc.perform(post("/api/admin/v1/sharer-level/update").header("appId", appId).param("id", id).param("level", "2")
                .param("name", "Gold").param("goalType", "order-amount").param("goalQuantity", "300")
                .param("commissionRate", "15").param("commissionRate2", "5"))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/admin/v1/sharer-level/get").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.data.name").value("Gold"))
                .andExpect(jsonPath("$.data.goalType").value("order-amount"))
                .andExpect(jsonPath("$.data.icon").value("/icons/silver.png"))
                .andExpect(jsonPath("$.data.host").value(host));
        // The member page lists the level second, with a description built from goal type
        // order-amount and quantity 300, and carries the file host.
        mvc.perform(get("/api/v1/sharer-level/page").header("appId", appId))
                .andExpect(jsonPath("$.data.list", hasSize(2)))
                .andExpect(jsonPath("$.data.list[1].description").value("累计订单金额达到300元，升级为Gold。"))
                .andExpect(jsonPath("$.data.list[1].host").value(host));

        // Deletes the level added above; the page then lists only the default level.
        mvc.perform(post("/api/admin/v1/sharer-level/delete").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/admin/v1/sharer-level/page").header("appId", appId))
                .andExpect(jsonPath("$.data.list", hasSize(1)));
        // Deleting the level also removes its condition rows, so none remain for its id.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sharer_level_condition WHERE level_id = ?", Integer.class, id));
    }
}
