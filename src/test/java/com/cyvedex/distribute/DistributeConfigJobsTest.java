/*
 * Checks the admin and member configuration routes for one app: become-condition lists seeded on
 * their first read and then refreshed, registration fields with system-field protection and
 * per-app scoping, material and poster backgrounds upserted by their path code, and the
 * member-level-fee tip's visibility. Each test drives the routes with MockMvc and uses direct SQL
 * only to look up seeded ids or to seed config, sharer and ability rows. Admin routes live under
 * /api/admin and member routes under /api/v1, and several cases read back through the member side
 * what the admin side wrote.
 */
package com.cyvedex.distribute;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;

/**
 * CF-01, CF-07, CF-02, CF-06, QR-07/QR-08 and CF-12, through the routes.
 */
class DistributeConfigJobsTest extends JobsTestBase {

    @Test
    void distributerBecomeConditionIsSeededByItsReadThenRefreshed() throws Exception {
        // The first read of the list seeds three conditions, with no-condition first.
        mvc.perform(get("/api/admin/v1/distributer-become-condition/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(3)))
                .andExpect(jsonPath("$.data[0].condition").value("no-condition"));
        // With no refresh yet, the config reports the first condition, no-condition.
        mvc.perform(get("/api/admin/v1/distributer-become-condition-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.condition").value("no-condition"));
        // The id exists only because the list read above seeded it; condition is quoted because it
        // is a reserved word in MySQL.
        String regist = jdbc.queryForObject("SELECT id FROM distributer_become_condition WHERE app_id = ? AND `condition` = 'regist'",
                String.class, appId);
        // The ids are comma separated, and one unknown id makes the whole refresh fail.
        mvc.perform(post("/api/admin/v1/distributer-become-condition-config/refresh").header("appId", appId)
                .param("conditionId", regist + ",unknown"))
                .andExpect(jsonPath("$.message").value("错误的条件"));
        mvc.perform(post("/api/admin/v1/distributer-become-condition-config/refresh").header("appId", appId)
                .param("conditionId", regist))
                .andExpect(jsonPath("$.code").value(OK));
        // The member route sees the choice the admin route saved.
        mvc.perform(get("/api/v1/distributer-become-condition-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.condition").value("regist"));
    }

    @Test
    void sharerBecomeConditionIsSeededByItsReadThenRefreshed() throws Exception {
        mvc.perform(get("/api/admin/v1/sharer-become-condition/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(3)));
        mvc.perform(get("/api/admin/v1/sharer-become-condition-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.condition").value("no-condition"));
        // The id exists only because the list read above seeded the sharer conditions.
        String audit = jdbc.queryForObject("SELECT id FROM sharer_become_condition WHERE app_id = ? AND `condition` = 'regist-audit'",
                String.class, appId);
        mvc.perform(post("/api/admin/v1/sharer-become-condition-config/refresh").header("appId", appId)
                .param("conditionId", audit))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/v1/sharer-become-condition-config/get").header("appId", appId))
                .andExpect(jsonPath("$.data.condition").value("regist-audit"));
    }

    @Test
    void registFieldsAreSeededThenInsertedUpdatedAndDeleted() throws Exception {
        // Two fields are seeded on first read, and mobile is second in list order.
        mvc.perform(get("/api/admin/v1/distributer-regist-field/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.data[1].field").value("mobile"));
        // A blank name is refused with a non-OK code.
        mvc.perform(post("/api/admin/v1/distributer-regist-field/insert").header("appId", appId)
                .param("name", " ").param("notBlank", "true").param("type", "text"))
                .andExpect(jsonPath("$.code").value(not(OK)));
        // Sort 3 places the new field after the two seeded ones, at list index 2.
        mvc.perform(post("/api/admin/v1/distributer-regist-field/insert").header("appId", appId)
                .param("name", "学校").param("field", "school").param("maxLength", "20").param("notBlank", "false")
                .param("type", "text").param("sort", "3"))
                .andExpect(jsonPath("$.code").value(OK));
        String school = jdbc.queryForObject("SELECT id FROM distributer_regist_field WHERE app_id = ? AND field = 'school'",
                String.class, appId);
        // The update is keyed by id and does not resend the field code.
        mvc.perform(post("/api/admin/v1/distributer-regist-field/update").header("appId", appId).param("id", school)
                .param("name", "学校名称").param("maxLength", "30").param("notBlank", "false").param("type", "text")
                .param("sort", "3"))
                .andExpect(jsonPath("$.code").value(OK));
        // The member list shows the new name and length at index 2.
        mvc.perform(get("/api/v1/distributer-regist-field/list").header("appId", appId))
                .andExpect(jsonPath("$.data[2].name").value("学校名称"))
                .andExpect(jsonPath("$.data[2].maxLength").value(30));
        String name = jdbc.queryForObject("SELECT id FROM distributer_regist_field WHERE app_id = ? AND field = 'name'",
                String.class, appId);
        // The seeded name field is system data and cannot be deleted.
        mvc.perform(post("/api/admin/v1/distributer-regist-field/delete").header("appId", appId).param("id", name))
                .andExpect(jsonPath("$.message").value("系统自带数据不可删除"));
        // Under another app's header the same id is not found, so deletes are scoped by app.
        mvc.perform(post("/api/admin/v1/distributer-regist-field/delete").header("appId", "other-" + appId).param("id", school))
                .andExpect(jsonPath("$.message").value("该字段不存在"));
        mvc.perform(post("/api/admin/v1/distributer-regist-field/delete").header("appId", appId).param("id", school))
                .andExpect(jsonPath("$.code").value(OK));
        // After the delete only the two seeded fields remain.
        mvc.perform(get("/api/admin/v1/distributer-regist-field/list").header("appId", appId))
                .andExpect(jsonPath("$.data", hasSize(2)));
    }

    @Test
    void materialIsUpsertedByCode() throws Exception {
        // An empty title is refused.
        mvc.perform(post("/api/admin/v1/distributer/material/guide/update").header("appId", appId)
                .param("title", "").param("content", "x"))
                .andExpect(jsonPath("$.code").value(not(OK)));
        mvc.perform(post("/api/admin/v1/distributer/material/guide/update").header("appId", appId)
                .param("title", "指南").param("content", "第一版"))
                .andExpect(jsonPath("$.code").value(OK));
        // A second write to the same code, guide, replaces the first rather than adding a row.
        mvc.perform(post("/api/admin/v1/distributer/material/guide/update").header("appId", appId)
                .param("title", "指南2").param("content", "第二版"))
                .andExpect(jsonPath("$.code").value(OK));
        mvc.perform(get("/api/v1/distributer/material/guide/get").header("appId", appId))
                .andExpect(jsonPath("$.data.title").value("指南2"))
                .andExpect(jsonPath("$.data.content").value("第二版"));
        // One row for the app proves the upsert.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM distributer_material WHERE app_id = ?", Integer.class, appId));
    }

    @Test
    void posterBackgroundIsUpsertedByCodeAndShownWithItsHost() throws Exception {
        // The host the admin read is expected to return.
        String host = fileHost();
        // A code that was never written answers OK with null data rather than an error.
        mvc.perform(get("/api/v1/distributer-poster-background/invite/get").header("appId", appId))
                .andExpect(jsonPath("$.code").value(OK)).andExpect(jsonPath("$.data").value(nullValue()));
        mvc.perform(post("/api/admin/v1/distributer-popster-background/poster/update").header("appId", appId)
                .param("url", "poster/a.png"))
                .andExpect(jsonPath("$.code").value(OK));
        // A second write to the poster code replaces the first.
        mvc.perform(post("/api/admin/v1/distributer-popster-background/poster/update").header("appId", appId)
                .param("url", "poster/b.png"))
                .andExpect(jsonPath("$.code").value(OK));
        // The admin read keeps the url relative and adds the host next to it.
        mvc.perform(get("/api/admin/v1/distributer-popster-background/poster/get").header("appId", appId))
                .andExpect(jsonPath("$.data.url").value("poster/b.png"))
                .andExpect(jsonPath("$.data.host").value(host));
        mvc.perform(get("/api/v1/distributer-poster-background/poster/get").header("appId", appId))
                .andExpect(jsonPath("$.data.url").value("poster/b.png"));
    }

    @Test
    void memberLevelFeeTipIsHiddenFromSharersOnlyWhileTheAbilityIsOpen() throws Exception {
        // With no memberLevelFeeTips config row the tip is null.
        mvc.perform(get("/api/v1.1/memberLevelFee/getTips").header("appId", appId))
                .andExpect(jsonPath("$.data").value(nullValue()));
        jdbc.update("INSERT INTO config (id, app_id, code, `value`, is_deleted, update_time) VALUES (?, ?, 'memberLevelFeeTips', '储蓄提示', 0, NOW())",
                id(), appId);
        String sharer = id();
        // A sharer row with the member's id and no status.
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted) VALUES (?, ?, 0)", sharer, appId);
        // Only the member id is sent, with no open id.
        Cookie member = new Cookie("session_member_id", sharer);
        // The sharer sees the tip while the ability row is absent.
        mvc.perform(get("/api/v1.1/memberLevelFee/getTips").header("appId", appId).cookie(member))
                .andExpect(jsonPath("$.data").value("储蓄提示"));
        // This ability row hides the tip from sharers.
        jdbc.update("INSERT INTO app_ability (id, app_id, code, is_deleted) VALUES (?, ?, 'junk-sharer-buy-saving-commission', 0)",
                id(), appId);
        mvc.perform(get("/api/v1.1/memberLevelFee/getTips").header("appId", appId).cookie(member))
                .andExpect(jsonPath("$.data").value(nullValue()));
        // A request with no member cookie is not a sharer, so it still gets the tip.
        mvc.perform(get("/api/v1.1/memberLevelFee/getTips").header("appId", appId))
                .andExpect(jsonPath("$.data").value("储蓄提示"));
    }
}
