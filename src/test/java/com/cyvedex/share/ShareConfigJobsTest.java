/*
 * Drives the sharer registration-field list and the default platform sharer routes through
 * MockMvc, then checks both the JSON replies and the rows left in the database through jdbc. Every
 * request carries the inherited appId header. sharerWithProgramAccount inserts a sharer plus a
 * type 3 member_account whose username is "open-" plus the sharer id, and that username is the
 * open id later expected in default_platform_sharer. The tests assert three things: two reads of
 * the field list leave exactly two rows, a second update replaces the first default, and rejected
 * updates write nothing.
 */
package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

/**
 * CF-09 sharer registration fields and CF-10 default platform sharer, through the routes.
 */
class ShareConfigJobsTest extends JobsTestBase {

    @Test
    void registrationFieldsAreSeededOnceByTheFirstRead() throws Exception {
        // Two identical reads: the first creates the default fields, and the second must return
        // the same two fields, name then phone, without adding rows.
        for (int i = 0; i < 2; i++) {
            mvc.perform(get("/api/v1/sharer-regist-field/list").header("appId", appId))
                    .andExpect(jsonPath("$.code").value(OK))
                    .andExpect(jsonPath("$.data[*].field").value(Matchers.contains("name", "phone")))
                    .andExpect(jsonPath("$.data[0].maxLength").value(16))
                    .andExpect(jsonPath("$.data[1].type").value("mobile"))
                    .andExpect(jsonPath("$.data[1].notBlank").value(true));
        }
        // Two rows after two reads shows the seeding ran once; seeding on both reads would leave
        // four.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM sharer_regist_field WHERE app_id = ?", Integer.class, appId));
    }

    @Test
    void defaultPlatformSharerIsSetThenReplaced() throws Exception {
        String first = sharerWithProgramAccount("Ann", "13800000001");
        String second = sharerWithProgramAccount("Bob", "13800000002");
        // Before any update there is no default sharer, so data is absent rather than an empty
        // object.
        mvc.perform(get("/api/admin/v1/default-platform-sharer/get").header("appId", appId))
                .andExpect(jsonPath("$.code").value(OK)).andExpect(jsonPath("$.data").doesNotExist());
        // Setting Ann and then Bob checks that an update replaces the stored default instead of
        // keeping the first one.
        for (String sharerId : new String[] {first, second}) {
            mvc.perform(post("/api/admin/v1/default-platform-sharer/update").header("appId", appId).param("sharerId", sharerId))
                    .andExpect(jsonPath("$.code").value(OK));
        }
        mvc.perform(get("/api/admin/v1/default-platform-sharer/get").header("appId", appId))
                .andExpect(jsonPath("$.data.sharerId").value(second))
                .andExpect(jsonPath("$.data.name").value("Bob"))
                .andExpect(jsonPath("$.data.phone").value("13800000002"));
        // The stored open id equals the username of Bob's type 3 account, not his sharer id.
        assertEquals("open-" + second, jdbc.queryForObject(
                "SELECT sharer_open_id FROM default_platform_sharer WHERE app_id = ?", String.class, appId));
    }

    @Test
    void defaultPlatformSharerMustExistAndHaveAMiniProgramAccount() throws Exception {
        String noAccount = id();
        // This sharer row has no member_account, so the sharer exists but lacks the mini program
        // account that the update requires.
        jdbc.update("INSERT INTO sharer (id, app_id, name, is_deleted) VALUES (?, ?, 'Cy', 0)", noAccount, appId);
        // An id with no sharer row at all gets the not-found message.
        mvc.perform(post("/api/admin/v1/default-platform-sharer/update").header("appId", appId).param("sharerId", "nobody"))
                .andExpect(jsonPath("$.message").value("该推广者不存在"));
        mvc.perform(post("/api/admin/v1/default-platform-sharer/update").header("appId", appId).param("sharerId", noAccount))
                .andExpect(jsonPath("$.message").value("该推广者未绑定微信小程序"));
        // Neither failed update may leave a row behind for this app.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM default_platform_sharer WHERE app_id = ?", Integer.class, appId));
    }

    /**
     * Returns the new sharer id; the account's member_id points back at it, and its username
     * "open-" plus the id is what the default-sharer update is expected to store.
     */
    private String sharerWithProgramAccount(String name, String mobile) {
        String id = id();
        jdbc.update("INSERT INTO sharer (id, app_id, name, mobile, is_deleted) VALUES (?, ?, ?, ?, 0)", id, appId, name, mobile);
        jdbc.update("INSERT INTO member_account (id, app_id, username, type, member_id, is_deleted) VALUES (?, ?, ?, 3, ?, 0)",
                id(), appId, "open-" + id, id);
        return id;
    }
}
