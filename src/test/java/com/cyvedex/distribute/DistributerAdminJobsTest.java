/*
 * Covers the distributer's admin side: registering by mobile per app, the audit, freeze and
 * unfreeze status steps, converting a member into a distributer with a back-office login, and
 * chaining a signed-in member from a distribute link on an ordinary page hit. Most steps go
 * through the routes with MockMvc and are checked against the distributer, account, chain and link
 * tables by SQL. The login has no route, so it is called on the controller bean inside
 * inAppRequest.
 */
package com.cyvedex.distribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.enums.SysAccountTypeEnum;
import com.cyvedex.distribute.controller.admin.AdminDistributerController;
import com.cyvedex.exception.WegoException;

/**
 * DR-03, DR-04, DR-05 with DR-06, and FL-02, through the routes (DR-06 through the controller, as it has none).
 */
class DistributerAdminJobsTest extends JobsTestBase {

    /**
     * Called directly for distributerLogin, which has no route.
     */
    @Autowired
    private AdminDistributerController adminDistributerController;

    private void insertDistributer(String id, String status) {
        // Seeds a distributer row under the test app with the given status.
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, name, status) VALUES (?, ?, 0, 'd', ?)", id, appId, status);
    }

    private String status(String id) {
        return jdbc.queryForObject("SELECT status FROM distributer WHERE id = ?", String.class, id);
    }

    @Test
    void registerByMobileCreatesAnAuditedDistributerAndRefusesAUsedMobile() throws Exception {
        // "139" plus 10000000 + nextInt(90000000), a value from 10000000 to 99999999, gives an
        // eleven-digit mobile.
        String mobile = "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
        String openId = "o-" + id();
        // The same mobile in other apps belongs to other members.
        for (String otherApp : new String[] {"other-" + appId, "other2-" + appId}) {
            // Registering this mobile in two other apps succeeds, so a mobile is only unique
            // within an app.
            mvc.perform(post("/api/v1/distributer/regist-by-mobile").header("appId", otherApp).param("name", "张三").param("mobile", mobile))
                    .andExpect(jsonPath("$.code").value(OK));
        }
        // The tenant in the header, as on every other route.
        mvc.perform(post("/api/v1/distributer/regist-by-mobile").header("appId", appId).param("name", "张三").param("mobile", mobile)
                .param("openId", openId))
                .andExpect(jsonPath("$.code").value(OK));
        // queryForMap needs exactly one row, so the app holds a single distributer for this
        // mobile.
        Map<String, Object> row = jdbc.queryForMap("SELECT id, status FROM distributer WHERE app_id = ? AND mobile = ?", appId, mobile);
        assertEquals("audited", row.get("status"));
        // Ordered by type, the two accounts are the mobile first and then the open id.
        List<String> usernames = jdbc.queryForList("SELECT username FROM distributer_account WHERE distributer_id = ? AND app_id = ? ORDER BY type",
                String.class, row.get("id"), appId);
        assertEquals(List.of(mobile, openId), usernames);
        // Each account gets a password of its own, salted and hashed.
        List<String> passwords = jdbc.queryForList("SELECT password FROM distributer_account WHERE distributer_id = ?", String.class, row.get("id"));
        // A password is stored as 16 lowercase letters or digits, a colon and 64 hex digits, and
        // the two accounts' values differ.
        assertTrue(passwords.get(0).matches("[a-z0-9]{16}:[0-9a-f]{64}") && !passwords.get(0).equals(passwords.get(1)), passwords.toString());
        // The same mobile is refused the second time within this app.
        mvc.perform(post("/api/v1/distributer/regist-by-mobile").header("appId", appId).param("name", "李四").param("mobile", mobile)
                .param("openId", "o-" + id()))
                .andExpect(jsonPath("$.message").value("该手机号已被注册，请重新输入"));
    }

    @Test
    void auditFreezeAndUnfreezeADistributer() throws Exception {
        String id = id();
        insertDistributer(id, "waiting-audit");
        // A distributer still waiting for audit cannot be frozen.
        mvc.perform(post("/api/admin/v1/distributer/forbid").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.message").value("该对象还未审核，无需冻结。"));
        mvc.perform(post("/api/admin/v1/distributer/audit").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.code").value(OK));
        assertEquals("audited", status(id));
        mvc.perform(post("/api/admin/v1/distributer/forbid").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.code").value(OK));
        assertEquals("forbidden", status(id));
        mvc.perform(post("/api/admin/v1/distributer/unforbid").header("appId", appId).param("id", id))
                .andExpect(jsonPath("$.code").value(OK));
        assertEquals("audited", status(id));
        // Unfreezing an unknown id fails with a not-found message.
        mvc.perform(post("/api/admin/v1/distributer/unforbid").header("appId", appId).param("id", id()))
                .andExpect(jsonPath("$.message").value("该对象不存在"));
    }

    @Test
    void transferMemberGivesADistributerWithABackOfficeLogin() throws Exception {
        String memberId = id();
        String username = "u-" + id();
        jdbc.update("INSERT INTO member (id, app_id, is_deleted, name, mobile_phone_number) VALUES (?, ?, 0, '王五', '13700000000')",
                memberId, appId);
        // Converts the member into a distributer with a back-office username, password and role.
        mvc.perform(post("/api/admin/v1/distributer/transfer-member").header("appId", appId).param("memberId", memberId)
                .param("username", username).param("password", "secret").param("distributerRoleId", "role-d"))
                .andExpect(jsonPath("$.code").value(OK));
        // The distributer reuses the member's id and is audited at once.
        assertEquals("audited", status(memberId));
        // A single level-0 chain row for the new distributer itself.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM distribute_chain WHERE distributer_id = ? AND upper_distributer_level = 0",
                Integer.class, memberId));
        // The back-office account is linked by user_id and carries the given role.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sys_account a JOIN sys_account_role r ON r.account_id = a.id"
                + " WHERE a.user_id = ? AND r.role_id = 'role-d'", Integer.class, memberId));
        // A second conversion of the same member is refused.
        mvc.perform(post("/api/admin/v1/distributer/transfer-member").header("appId", appId).param("memberId", memberId)
                .param("username", "u-" + id()).param("password", "secret"))
                .andExpect(jsonPath("$.message").value("转换失败：该会员已有分销者身份"));

        int type = SysAccountTypeEnum.DISTRIBUTER_ACCOUNT.value();
        // The right password returns the account created by the conversion.
        SysAccount account = inAppRequest(() -> adminDistributerController.distributerLogin(username, "secret", type));
        assertEquals(memberId, account.getUserId());
        // A wrong password throws rather than returning null.
        assertThrows(WegoException.class, () -> inAppRequest(() -> adminDistributerController.distributerLogin(username, "wrong", type)));
    }

    @Test
    void pageHitWithADistributeLinkChainsTheSignedInMemberToTheUpper() throws Exception {
        String upper = id();
        String member = id();
        insertDistributer(upper, "audited");
        // Any member route carries the link: dst=1 with dstr naming the upper, for the member in
        // the cookie.
        mvc.perform(get("/api/v1/distributer-regist-field/list").header("appId", appId)
                .param("dst", "1").param("dstr", upper).cookie(new Cookie("session_member_id", member)))
                .andExpect(jsonPath("$.code").value(OK));
        String sql = "SELECT COUNT(*) FROM distribute_chain WHERE distributer_id = ? AND upper_distributer_id = ?"
                + " AND upper_distributer_level = 1 AND upper_distributer_is_root = 1";
        // Polls until the link row exists, then checks the chain and the link.
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM distribute_link WHERE distributer_id = ?", Integer.class, member) > 0);
        // The upper has no uppers of its own, so the member's level-1 row points at it as root.
        assertEquals(1, jdbc.queryForObject(sql, Integer.class, member, upper));
        assertEquals(upper, jdbc.queryForObject("SELECT upper_distributer_id FROM distribute_link WHERE distributer_id = ?", String.class, member));
    }
}
