/*
 * Drives the invite and poster code routes through MockMvc against seeded member rows, then checks
 * the results in the JSON body, the database, the file server folder and Redis. Each test builds
 * members with member(), calls a route through code() with that member's session cookies, and
 * reads the returned scene with scene(). Comparing scenes tells whether a code was reused or made
 * anew. Calls under an app id prefixed with "other-" are expected to fail with the not-configured
 * message.
 */
package com.cyvedex.distribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.io.File;
import java.net.URI;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;

import com.cyvedex.redis.SimpleRedisTemplate;
import com.jayway.jsonpath.JsonPath;

/**
 * QR-01 … QR-06: invite and poster codes, scanning them, and the admin registration code, through the routes.
 */
class DistributerQrcodeJobsTest extends JobsTestBase {

    /**
     * Read directly in the last test to see which registration code value is held under the app's
     * cache key.
     */
    @Autowired
    private SimpleRedisTemplate redis;

    @BeforeEach
    void seed() {
        // miniProgram() runs before each test; the calls made under the "other-" app id expect the
        // not-configured message instead of a code.
        miniProgram();
    }

    /**
     * Inserts a member with head image h0 and a type-3 account whose username is "o-" plus the
     * member id, and returns the member id. code() sends that same "o-" form as the open-id
     * cookie, so the cookies and the rows agree.
     */
    private String member(String name) {
        String id = id();
        jdbc.update("INSERT INTO member (id, app_id, is_deleted, name, head_image) VALUES (?, ?, 0, ?, 'h0')", id, appId, name);
        jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, 3, ?)", id(), appId, "o-" + id, id);
        return id;
    }

    /**
     * Every member-side call carries the appId header plus both session cookies for the given
     * member.
     */
    private ResultActions code(String url, String memberId) throws Exception {
        return mvc.perform(get(url).header("appId", appId)
                .cookie(new Cookie("session_member_id", memberId), new Cookie("session_open_id", "o-" + memberId)));
    }

    private String scene(ResultActions result) throws Exception {
        // Reads $.data.scene from the body, so it suits only calls that are expected to succeed.
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), "$.data.scene");
    }

    @Test
    void inviteCodesAreMadeOnceAndReused() throws Exception {
        String a = member("甲");
        // The target id is the account's open id ("o-" plus the member id), not the member id, and
        // showStyle defaults to 1 on this route.
        String scene = scene(code("/api/v1/distributer-qrcode/get", a).andExpect(jsonPath("$.data.ownerType").value("distributer"))
                .andExpect(jsonPath("$.data.targetId").value("o-" + a)).andExpect(jsonPath("$.data.showStyle").value(1)));
        // A second call for the same member returns the same scene, so the code is reused rather
        // than made again.
        assertEquals(scene, scene(code("/api/v1/distributer-qrcode/get", a)));
        assertNotEquals(scene, scene(code("/api/v1/sharer-qrcode/get", a).andExpect(jsonPath("$.data.targetType").value("sharer"))));
        // Two rows: the distributer code and the sharer code. The repeated call added none, and
        // both owner types share the distributer_qrcode table.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM distributer_qrcode WHERE member_id = ?", Integer.class, a));
        String host = jdbc.queryForObject("SELECT host FROM file_server WHERE id = '1'", String.class);
        // The host from file server row 1 is a file URI, and the image is expected at
        // distributer-qrcode/<appId>/<scene>.png beneath it.
        assertTrue(new File(new File(URI.create(host)), "distributer-qrcode/" + appId + "/" + scene + ".png").isFile());

        String b = member("乙");
        // Member 乙 asks under a prefixed app id and gets the not-configured message.
        mvc.perform(get("/api/v1/distributer-qrcode/get").header("appId", "other-" + appId)
                .cookie(new Cookie("session_member_id", b), new Cookie("session_open_id", "o-" + b)))
                .andExpect(jsonPath("$.message").value("小程序未配置，无法生成小程序码"));
    }

    @Test
    void activityAndSharerPosterCodes() throws Exception {
        String a = member("甲");
        // showStyle 2 is echoed back, with the distributer as owner and activity as target type.
        code("/api/v1/distributer-qrcode/get-activity?activityId=act1&showStyle=2", a)
                .andExpect(jsonPath("$.data.ownerType").value("distributer")).andExpect(jsonPath("$.data.targetType").value("activity"))
                .andExpect(jsonPath("$.data.showStyle").value(2));
        // Without showStyle the style check rejects the request, so this route requires a style.
        code("/api/v1/distributer-qrcode/get-activity?activityId=act1", a).andExpect(jsonPath("$.message").value("样式必须是非负整数"));
        // The sharer codes register the member as a sharer first (the default condition is no-condition).
        code("/api/v1/sharer-qrcode/get-activity?activityId=act1&showStyle=1", a).andExpect(jsonPath("$.data.ownerType").value("sharer"));
        // The sharer row takes the member id as its id and is audited at once under the default
        // condition.
        assertEquals("audited", jdbc.queryForObject("SELECT audit_status FROM sharer WHERE id = ?", String.class, a));
        code("/api/v1/sharer-qrcode/get-course-vip?activityId=v1&showStyle=1", a).andExpect(jsonPath("$.data.targetType").value("course-vip"));
        // Mall goods need a storeId. Without one the request is refused; with s1 the value is
        // carried as a JSON string in targetParam.
        code("/api/v1/sharer-qrcode/get-mall-goods?activityId=g1&showStyle=1", a).andExpect(jsonPath("$.message").value("商户非法不能为空"));
        code("/api/v1/sharer-qrcode/get-mall-goods?activityId=g1&showStyle=1&storeId=s1", a)
                .andExpect(jsonPath("$.data.targetParam").value("{\"storeId\": \"s1\"}"));
        // "other" is not a known poster type, so the type check rejects it.
        code("/api/v1/sharer-qrcode/get-other?activityId=g1&showStyle=1", a).andExpect(jsonPath("$.message").value("错误的推广码类型"));

        mvc.perform(get("/api/admin/v1/sharer-become-condition/list").header("appId", appId));
        // The list call comes first; the lookup then expects a regist-audit condition row for the
        // app.
        String audit = jdbc.queryForObject("SELECT id FROM sharer_become_condition WHERE app_id = ? AND `condition` = 'regist-audit'", String.class, appId);
        mvc.perform(post("/api/admin/v1/sharer-become-condition-config/refresh").header("appId", appId).param("conditionId", audit));
        // Once the regist-audit condition is active, a new member asking for a sharer code gets
        // code 110 instead of a code.
        code("/api/v1/sharer-qrcode/get-activity?activityId=act1&showStyle=1", member("乙")).andExpect(jsonPath("$.code").value(110));
    }

    @Test
    void scannedCodeShowsItselfAndItsOwner() throws Exception {
        String a = member("甲");
        // 甲 is made a distributer under a name that differs from the member name, and also a
        // sharer, so the owner name shows which record was read.
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, name, status) VALUES (?, ?, 0, '销售甲', 'audited')", a, appId);
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted) VALUES (?, ?, 0)", a, appId);
        String scene = scene(code("/api/v1/distributer-qrcode/get", a));
        String sharerScene = scene(code("/api/v1/sharer-qrcode/get", a));
        // A distributer scene is still found through the sharer scan route, giving the owner's
        // member id and a host.
        mvc.perform(get("/api/v1/sharer-qrcode/scan").header("appId", appId).param("scene", scene))
                .andExpect(jsonPath("$.data.memberId").value(a)).andExpect(jsonPath("$.data.host").isNotEmpty());
        // The same scene under another app id is not found, so scene lookups are scoped by app.
        mvc.perform(get("/api/v1/distributer-qrcode/scan").header("appId", "other-" + appId).param("scene", scene))
                .andExpect(jsonPath("$.message").value("该二维码不存在"));
        mvc.perform(get("/api/v1/distributer-qrcode/scan-owner").header("appId", appId).param("scene", ""))
                .andExpect(jsonPath("$.message").value("小程序码场景值不能为空"));
        // The distributer owner view shows the distributer's name but the member's head image.
        mvc.perform(get("/api/v1/distributer-qrcode/scan-owner").header("appId", appId).param("scene", scene))
                .andExpect(jsonPath("$.data.name").value("销售甲")).andExpect(jsonPath("$.data.headImage").value("h0"));
        // The sharer row was inserted without a name, and the member's name 甲 comes back.
        mvc.perform(get("/api/v1/sharer-qrcode/scan-owner").header("appId", appId).param("scene", sharerScene))
                .andExpect(jsonPath("$.data.name").value("甲"));
        // An owner who is neither distributer nor sharer is shown by the member's name.
        String b = member("乙");
        // For 乙, with neither row, each owner type makes a code and its scan-owner falls back to
        // the member name.
        for (String owner : new String[] {"distributer", "sharer"}) {
            mvc.perform(get("/api/v1/" + owner + "-qrcode/scan-owner").header("appId", appId).param("scene", scene(code("/api/v1/" + owner + "-qrcode/get", b))))
                    .andExpect(jsonPath("$.data.name").value("乙"));
        }
    }

    @Test
    void adminRegistrationCodeIsCachedInRedis() throws Exception {
        String url = "/api/admin/v1/distributer/material/get-regist-qrcode";
        // Keeps the first $.data; the plain call that follows must return the same value.
        String first = JsonPath.read(mvc.perform(get(url).header("appId", appId)).andReturn().getResponse().getContentAsString(), "$.data");
        mvc.perform(get(url).header("appId", appId)).andExpect(jsonPath("$.data").value(first));
        // refresh=true makes a new value, which must differ from the first and replace it under
        // distributer-regist-qrcode-<appId>.
        String fresh = JsonPath.read(mvc.perform(get(url).header("appId", appId).param("refresh", "true"))
                .andReturn().getResponse().getContentAsString(), "$.data");
        assertNotEquals(first, fresh);
        assertEquals(fresh, redis.getString("distributer-regist-qrcode-" + appId));
        // Under another app id the admin route fails with the same not-configured message as the
        // member routes.
        mvc.perform(get(url).header("appId", "other-" + appId)).andExpect(jsonPath("$.message").value("小程序未配置，无法生成小程序码"));
    }
}
