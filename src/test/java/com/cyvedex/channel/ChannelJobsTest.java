/*
 * Drives the channel admin and web endpoints through MockMvc and checks the results both in the
 * JSON responses and directly in the tables through the jdbc template. Tests that need a partner
 * create one through createChannel, which always sends this instance's random mobile, and
 * channelId() then reads the channel row of appId; a second createChannel in the same test
 * therefore collides on the mobile. newChannel, codeId and generate build on each other to give
 * partners, channel codes and batches of mini-program code rows. Asynchronous writes are polled
 * with waitForRows, and zip downloads are fetched from the returned URL and unpacked into maps
 * from entry name to bytes.
 */
package com.cyvedex.channel;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.cyvedex.authority.enums.SysAccountTypeEnum;
import com.cyvedex.channel.controller.admin.ChannelController;
import com.cyvedex.exception.WegoException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * CH-01..CH-13 and FL-01: channel partners, channel codes, channel mini-program codes and the
 * channel link filter, through the admin and web routes.
 */
class ChannelJobsTest extends JobsTestBase {
    /**
     * Prefix of every admin route; admin() adds the headers those routes read.
     */
    private static final String ADMIN = "/api/admin/v1";

    /**
     * Used only in ch12 to read the value cached under a code's scene.
     */
    @Autowired
    private StringRedisTemplate redis;
    /**
     * Called directly in ch04, so the test gets the login result object rather than a JSON body.
     */
    @Autowired
    private ChannelController channelController;

    /**
     * Two fixed digits plus nine zero-padded random digits give an 11-digit mobile, e.g. nextInt
     * returning 42 gives "13000000042"; it is fixed for the test instance, so createChannel reuses
     * it.
     */
    private final String mobile = "13" + String.format("%09d", new Random().nextInt(1000000000));

    @Test
    void ch01CreatesPartnerWithBackOfficeAccountAndRefusesDuplicateMobileOrBlankName() throws Exception {
        String username = "u-" + id();
        // The success message is the data field; refusals come back in the message field instead.
        createChannel("渠道A", username, "pw1").andExpect(jsonPath("$.data").value("添加成功"));
        String channelId = channelId();
        // The partner's back-office account is found through user_id equal to the channel id and
        // carries the channel name and the channel account type.
        Map<String, Object> account = jdbc.queryForMap("SELECT * FROM sys_account WHERE user_id = ?", channelId);
        assertEquals("渠道A", account.get("name"));
        assertEquals(SysAccountTypeEnum.CHANNEL_ACCOUNT.value(), account.get("type"));
        // The role comes from the channelRoleId parameter that createChannel sends.
        assertEquals("role-1", jdbc.queryForObject("SELECT role_id FROM sys_account_role WHERE account_id = ?", String.class, account.get("id")));
        // The channel_account row is keyed by the mobile, not by the username passed in.
        assertEquals(channelId, jdbc.queryForObject("SELECT channel_id FROM channel_account WHERE username = ? AND app_id = ?", String.class, mobile, appId));

        // createChannel reuses this.mobile, so the second partner is refused for a duplicate
        // mobile even with a new username.
        createChannel("渠道B", "u-" + id(), "pw1").andExpect(jsonPath("$.message").value("渠道商手机[" + mobile + "]已被使用，请重新输入"));
        // A name of a single space is refused as blank.
        mvc.perform(admin(post(ADMIN + "/channel/insert")).param("name", " ").param("mobile", "13900000000").param("channelName", "渠道C")
                .param("username", "u2").param("password", "pw")).andExpect(jsonPath("$.message").value("渠道商姓名不能为空"));
        // Neither refused insert left a channel row behind.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM channel WHERE app_id = ?", Integer.class, appId));
    }

    @Test
    void ch02EditsPartnerPlainlyOrCascadingTheChannelNameToItsAccount() throws Exception {
        createChannel("渠道A", "u-" + id(), "pw1");
        String channelId = channelId();
        // Without cascade only the channel row changes; the account keeps the old channel name.
        update(channelId, "渠道B", false);
        assertEquals("李四/渠道B", jdbc.queryForObject("SELECT CONCAT(name, '/', channel_name) FROM channel WHERE id = ?", String.class, channelId));
        assertEquals("渠道A", jdbc.queryForObject("SELECT name FROM sys_account WHERE user_id = ?", String.class, channelId));

        // With cascade the account name follows the new channel name.
        update(channelId, "渠道C", true);
        assertEquals("渠道C", jdbc.queryForObject("SELECT name FROM sys_account WHERE user_id = ?", String.class, channelId));
    }

    @Test
    void ch03PagesPartnersByNameAndGetsOne() throws Exception {
        createChannel("渠道A", "u-" + id(), "pw1");
        String channelId = channelId();
        // The page is not scoped to the app (as written), so it filters by this test's mobile.
        mvc.perform(admin(get(ADMIN + "/channel/page")).param("name", "张").param("mobile", mobile.substring(2)))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(channelId));
        mvc.perform(admin(get(ADMIN + "/channel/get")).param("id", channelId)).andExpect(jsonPath("$.data.channelName").value("渠道A"));
    }

    @Test
    void ch04ChannelLoginChecksTheAccountPasswordWithinTheApp() throws Exception {
        String username = "u-" + id();
        createChannel("渠道A", username, "pw1");
        int type = SysAccountTypeEnum.CHANNEL_ACCOUNT.value();
        // The same username in another app, whose row comes first by id.
        jdbc.update("INSERT INTO sys_account (id, app_id, is_deleted, username, password, type, user_id) VALUES (?, 'other-app', 0, ?, 'x', ?, 'other')",
                "0-" + id(), username, type);
        // Only the account of the current app is accepted, so the other app's row with the same
        // username and password 'x' does not win.
        assertEquals(channelId(), inAppRequest(() -> channelController.channelLogin(username, "pw1", type)).getUserId());
        // A wrong password fails with an exception rather than an empty result.
        assertThrows(WegoException.class, () -> inAppRequest(() -> channelController.channelLogin(username, "wrong", type)));
    }

    @Test
    void ch05CreatesCodeAndRefusesACodeAlreadyUsedInTheApp() throws Exception {
        String channelId = newChannel();
        String code = newCode();
        insertCode(channelId, "子渠道1", code).andExpect(jsonPath("$.data").value("添加成功"));
        assertEquals(appId, jdbc.queryForObject("SELECT app_id FROM channel_code WHERE code = ? AND channel_id = ?", String.class, code, channelId));
        // A code already used in the app is refused, even under a new name.
        insertCode(channelId, "子渠道2", code).andExpect(jsonPath("$.message").value("该代码[" + code + "]已被使用，请重新输入"));
    }

    @Test
    void ch06EditsCodePlainlyAndWithCascade() throws Exception {
        String codeId = codeId(newChannel(), "子渠道1", newCode());
        // A plain edit of name and note, without cascadeUpdate.
        mvc.perform(admin(post(ADMIN + "/channel_code/update")).param("id", codeId).param("name", "子渠道2").param("note", "备注"))
                .andExpect(jsonPath("$.data").value("修改成功"));
        mvc.perform(admin(post(ADMIN + "/channel_code/update")).param("id", codeId).param("name", "子渠道3").param("cascadeUpdate", "true"));
        // Only the name is checked after the cascading edit.
        assertEquals("子渠道3", jdbc.queryForObject("SELECT name FROM channel_code WHERE id = ?", String.class, codeId));
    }

    @Test
    void ch07PagesCodesOfAChannelAndForTheSelectBox() throws Exception {
        String channelId = newChannel();
        String code = newCode();
        // The "b" code is inserted first, yet the page lists the "a" code first.
        String codeId = codeId(channelId, "子渠道2", code + "b");
        codeId(channelId, "子渠道1", code + "a");
        mvc.perform(admin(get(ADMIN + "/channel_code/page")).param("channelId", channelId))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.list[0].code").value(code + "a"));
        mvc.perform(admin(get(ADMIN + "/channel_code/get")).param("id", codeId)).andExpect(jsonPath("$.data.name").value("子渠道2"));
        // The select-box page filters by the partner's mobile and the code, and returns the
        // partner's channelName and the code id as channelCodeId.
        mvc.perform(admin(get(ADMIN + "/channel_code/page-for-select")).param("mobile", mobile).param("code", code + "b"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].channelName").value("渠道A"))
                .andExpect(jsonPath("$.data.list[0].channelCodeId").value(codeId));
    }

    @Test
    void ch08GeneratesABatchOfBlankMiniProgramCodes() throws Exception {
        List<Map<String, Object>> rows = generate(3);
        // All rows of one insert-batch call share a single batch value.
        assertEquals(1, rows.stream().map(r -> r.get("batch")).distinct().count());
        for (Map<String, Object> row : rows) {
            // A fresh code is a mini_program code with target type undefine, so it is not bound to
            // any target yet.
            assertEquals("mini_program/undefine", row.get("type") + "/" + row.get("target_type"));
            // The stored url is relative to the file host, so the image is fetched from fileHost()
            // plus url.
            assertPng(new URL(fileHost() + row.get("url")).openStream().readAllBytes());
        }
    }

    @Test
    void ch09PagesTheCodesWithTheirHost() throws Exception {
        generate(3);
        // All three fresh codes are unbound, and each row carries the file host as host.
        mvc.perform(admin(get(ADMIN + "/channel-qrcode/page")).param("onlyShowUnbind", "true"))
                .andExpect(jsonPath("$.data.total").value(3)).andExpect(jsonPath("$.data.list[0].host").value(fileHost()));
    }

    @Test
    void ch10BindsCodesToAChannelCodeAndATarget() throws Exception {
        List<Map<String, Object>> rows = generate(3);
        String channelId = newChannel();
        String codeId = codeId(channelId, "子渠道1", newCode());
        // Two of the three codes are bound in one call, their ids joined by commas.
        String ids = rows.get(0).get("id") + "," + rows.get(1).get("id");
        // A bind without a channel code and without a target is refused.
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/bind")).param("id", ids)).andExpect(jsonPath("$.message").value("请先选择渠道或目标"));
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/bind")).param("id", ids).param("channelCodeId", codeId)
                .param("targetType", "activity").param("targetId", "act-1").param("targetName", "活动"))
                .andExpect(jsonPath("$.data").value("绑定成功"));
        // Binding fills channel_id from the channel code's own channel, not from a request
        // parameter.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM channel_qrcode WHERE app_id = ? AND channel_code_id = ? AND channel_id = ? AND target_id = 'act-1'",
                Integer.class, appId, codeId, channelId));
        // Only the third code is still unbound.
        mvc.perform(admin(get(ADMIN + "/channel-qrcode/page")).param("onlyShowUnbind", "true")).andExpect(jsonPath("$.data.total").value(1));
        // targetName matches partially, and the page joins in the channel code's name.
        mvc.perform(admin(get(ADMIN + "/channel-qrcode/page")).param("targetName", "活")).andExpect(jsonPath("$.data.list[0].channelCodeName").value("子渠道1"));

        // Another app's codes are neither bound nor downloaded, nor are codes bound to another app's channel code.
        jdbc.update("UPDATE channel_qrcode SET app_id = ? WHERE id = ?", "other-" + appId, rows.get(2).get("id"));
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/bind")).param("id", (String) rows.get(2).get("id")).param("targetType", "activity")
                .param("targetId", "act-2").param("targetName", "活动")).andExpect(jsonPath("$.message").value("错误的小程序码"));
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/download")).param("id", (String) rows.get(2).get("id")))
                .andExpect(jsonPath("$.message").value("请先选择要下载的二维码"));
        // Now the channel code belongs to another app, so binding to it is refused as a missing
        // channel.
        jdbc.update("UPDATE channel_code SET app_id = ? WHERE id = ?", "other-" + appId, codeId);
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/bind")).param("id", ids).param("channelCodeId", codeId)).andExpect(jsonPath("$.message").value("该渠道不存在"));
    }

    @Test
    void ch11DownloadsTheCodesAsAZipOfPngs() throws Exception {
        List<Map<String, Object>> rows = generate(3);
        // Download takes the ids as one comma-separated parameter.
        String ids = String.join(",", rows.stream().map(r -> (String) r.get("id")).toArray(String[]::new));
        String zipUrl = data(mvc.perform(admin(post(ADMIN + "/channel-qrcode/download")).param("id", ids)), "zipDownloadUrl");
        Map<String, byte[]> entries = unzip(zipUrl);
        // Each entry is named after its code plus ".png", one per requested id.
        assertArrayEquals(rows.stream().map(r -> r.get("code") + ".png").sorted().toArray(), entries.keySet().stream().sorted().toArray());
        entries.values().forEach(this::assertPng);
    }

    @Test
    void ch12ActivityCodesAreGeneratedOnceCachedAndZipped() throws Exception {
        miniProgram();
        String channelId = newChannel();
        String code = newCode();
        // Two channel codes of the same partner, passed as one comma-separated channelCodeId.
        String ids = codeId(channelId, "子渠道1", code + "a") + "," + codeId(channelId, "子渠道2", code + "b");
        String activityId = "act-" + id().substring(0, 8);
        MockHttpServletRequestBuilder request = admin(post(ADMIN + "/activity-channel-qrcode/download-activity-mini-program"))
                .param("channelCodeId", ids).param("activityId", activityId);
        // Entries are named after the partner's channel name and the code name, e.g.
        // "渠道A-子渠道1.png".
        Map<String, byte[]> entries = unzip(data(mvc.perform(request), "zipDownloadUrl"));
        assertEquals(List.of("渠道A-子渠道1.png", "渠道A-子渠道2.png"), entries.keySet().stream().sorted().toList());
        // The code rows are polled for, and ordering by scene makes the later comparison stable.
        List<Map<String, Object>> rows = waitForRows("SELECT * FROM channel_qrcode WHERE app_id = ? ORDER BY scene", 2, appId);
        assertEquals(activityId + "/activity/" + channelId, rows.get(0).get("target_id") + "/" + rows.get(0).get("target_type") + "/" + rows.get(0).get("channel_id"));
        String scene = (String) rows.get(0).get("scene");
        // The scene carries a fixed prefix, and Redis holds a value under that scene that contains
        // the activity id.
        assertTrue(scene.startsWith("act-channelcode-") && redis.opsForValue().get(scene).contains(activityId));

        // Repeating the same request answers with a message instead of a new zip.
        mvc.perform(request).andExpect(jsonPath("$.message").value("生成成功"));
        Thread.sleep(300);
        // After a short pause the rows are unchanged, so the second request neither added nor
        // altered codes.
        assertEquals(rows, jdbc.queryForList("SELECT * FROM channel_qrcode WHERE app_id = ? ORDER BY scene", appId));
    }

    @Test
    void ch13ResolvesACodeByIdOrByScene() throws Exception {
        Map<String, Object> row = generate(1).get(0);
        // The web route resolves a code by id and returns its scene and the file host.
        mvc.perform(get("/api/v1/channel-qrcode/get").header("appId", appId).param("id", (String) row.get("id")))
                .andExpect(jsonPath("$.data.scene").value(row.get("scene"))).andExpect(jsonPath("$.data.host").value(fileHost()));
        mvc.perform(get("/api/v1/channel-qrcode/get").header("appId", appId).param("scene", (String) row.get("scene")))
                .andExpect(jsonPath("$.data.id").value(row.get("id")));
        // The same scene under another appId header is not found.
        mvc.perform(get("/api/v1/channel-qrcode/get").header("appId", "other").param("scene", (String) row.get("scene")))
                .andExpect(jsonPath("$.message").value("该二维码不存在"));
    }

    @Test
    void fl01ChannelLinkBindsTheSignedInMemberToTheFirstCodeOfAChannel() throws Exception {
        String channelId = newChannel();
        String code = newCode();
        codeId(channelId, "子渠道1", code + "a");
        codeId(channelId, "子渠道2", code + "b");
        String memberId = "m-" + id();
        // Each visit is a GET with the member cookie and the ch and chc parameters.
        visit(memberId, code + "a");
        // Waits until the first visit has written the member's chain row.
        waitForRows("SELECT * FROM channel_chain WHERE member_id = ?", 1, memberId);
        visit(memberId, code + "b");
        // Both visits write a link row for the same channel.
        waitForRows("SELECT * FROM channel_link WHERE member_id = ? AND channel_id = ?", 2, memberId, channelId);
        // Gives any late chain write time to land before counting.
        Thread.sleep(300);
        List<Map<String, Object>> chains = jdbc.queryForList("SELECT * FROM channel_chain WHERE member_id = ?", memberId);
        assertEquals(1, chains.size());
        // The chain keeps the first code seen, at level 1, and the second visit does not replace
        // it.
        assertEquals(code + "a", chains.get(0).get("channel_code"));
        assertEquals(1, chains.get(0).get("channel_level"));
    }

    private void visit(String memberId, String code) throws Exception {
        // The response is not checked; only the rows written by the visit are asserted.
        mvc.perform(get("/api/v1/channel-qrcode/get").header("appId", appId)
                .cookie(new Cookie("session_member_id", memberId)).param("ch", "1").param("chc", code));
    }

    private MockHttpServletRequestBuilder admin(MockHttpServletRequestBuilder request) {
        // Admin routes take the app and the acting user from these headers.
        return request.header("appId", appId).header("userId", "admin-1");
    }

    private ResultActions createChannel(String channelName, String username, String password) throws Exception {
        // Always sends this.mobile, the name "张三" and role "role-1", so tests rely on those
        // values.
        return mvc.perform(admin(post(ADMIN + "/channel/insert")).param("name", "张三").param("mobile", mobile)
                .param("channelName", channelName).param("username", username).param("password", password).param("channelRoleId", "role-1"));
    }

    private void update(String channelId, String channelName, boolean cascade) throws Exception {
        // The partner's name is set to "李四" on every edit.
        mvc.perform(admin(post(ADMIN + "/channel/update")).param("id", channelId).param("name", "李四")
                .param("channelName", channelName).param("cascadeUpdate", String.valueOf(cascade)))
                .andExpect(jsonPath("$.data").value("修改成功"));
    }

    private String channelId() {
        // queryForObject needs exactly one matching row, so a test must hold one partner in its
        // app.
        return jdbc.queryForObject("SELECT id FROM channel WHERE app_id = ?", String.class, appId);
    }

    private String newChannel() throws Exception {
        createChannel("渠道A", "u-" + id(), "pw1");
        return channelId();
    }

    private String newCode() {
        // Prefixed with "c" and cut to 13 characters; tests append "a" or "b" to get sibling
        // codes.
        return "c" + id().substring(0, 12);
    }

    private ResultActions insertCode(String channelId, String name, String code) throws Exception {
        return mvc.perform(admin(post(ADMIN + "/channel_code/insert")).param("channelId", channelId).param("name", name).param("code", code));
    }

    private String codeId(String channelId, String name, String code) throws Exception {
        // The insert result is ignored; the id is looked up by code within the app.
        insertCode(channelId, name, code);
        return jdbc.queryForObject("SELECT id FROM channel_code WHERE code = ? AND app_id = ?", String.class, code, appId);
    }

    private List<Map<String, Object>> generate(int quantity) throws Exception {
        miniProgram();
        mvc.perform(admin(post(ADMIN + "/channel-qrcode/insert-batch")).param("quantity", String.valueOf(quantity)))
                .andExpect(jsonPath("$.data").value("生成成功"));
        // Ordering by code keeps row indexes stable across queries.
        return jdbc.queryForList("SELECT * FROM channel_qrcode WHERE app_id = ? ORDER BY code", appId);
    }

    private String data(ResultActions result, String key) throws Exception {
        // Checks that the value names a zip before parsing the whole body with Jackson.
        result.andExpect(jsonPath("$.data." + key, containsString(".zip")));
        return (String) ((Map<?, ?>) new ObjectMapper().readValue(result.andReturn().getResponse().getContentAsByteArray(), Map.class).get("data")).get(key);
    }

    private Map<String, byte[]> unzip(String url) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            // readAllBytes on a ZipInputStream stops at the end of the current entry; a repeated
            // name would overwrite the earlier entry in the map.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    private void assertPng(byte[] bytes) {
        // The first four bytes of the PNG signature; copyOf pads a short array with zeros, so it
        // fails the assertion instead of throwing.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
    }

    private List<Map<String, Object>> waitForRows(String sql, int count, Object... args) throws Exception {
        // Polls until at least count rows exist, then re-reads and requires exactly count, so
        // extra rows fail the test.
        await(() -> jdbc.queryForList(sql, args).size() >= count);
        List<Map<String, Object>> rows = jdbc.queryForList(sql, args);
        assertEquals(count, rows.size());
        return rows;
    }
}
