/*
 * Exercises a member's own side of distribution: the distributer status read, self-registration
 * under each become condition, ensuring union-id accounts, editing names, avatar and payout
 * account, replacing registration data, and the dashboard sums. Helpers seed members with two
 * accounts that share the open id "o-" + member id, build the session cookies from that id, choose
 * a become condition through the admin routes, and build the JSON registration body keyed by the
 * ids of the seeded name and mobile fields. Both helpers that look up seeded ids first call a list
 * route, because that read seeds the rows they query. Results are checked through the routes and
 * against the distributer, chain, account and field-data tables.
 */
package com.cyvedex.distribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.service.impl.DistributerService;
import com.cyvedex.share.model.SharerRegistData;
import com.cyvedex.share.service.SharerService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * DR-01, DR-02, DR-07, DR-08, DR-09, DR-10: a member's own side of distribution, through the routes.
 */
class DistributerMemberJobsTest extends JobsTestBase {

    @Autowired
    private DistributerService distributerService;

    @Autowired
    private SharerService sharerService;

    /** A member with mini-program and WeChat accounts whose open id is "o-" + member id. */
    private String member(String name) {
        // Two accounts, types 3 and 2, both with the username "o-" + id.
        String id = id();
        jdbc.update("INSERT INTO member (id, app_id, create_time, is_deleted, name, appellation, head_image) VALUES (?, ?, NOW(), 0, ?, ?, 'h0')",
                id, appId, name, name);
        jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, 3, ?), (?, ?, 0, ?, 2, ?)",
                id(), appId, "o-" + id, id, id(), appId, "o-" + id, id);
        return id;
    }

    /**
     * A signed-in session: the member id plus the open id member() stored.
     */
    private Cookie[] as(String memberId) {
        return new Cookie[] {new Cookie("session_member_id", memberId), new Cookie("session_open_id", "o-" + memberId)};
    }

    private void becomeBy(String condition) throws Exception {
        // The list read seeds the conditions so that the lookup below finds one.
        mvc.perform(get("/api/admin/v1/distributer-become-condition/list").header("appId", appId));
        String id = jdbc.queryForObject("SELECT id FROM distributer_become_condition WHERE app_id = ? AND `condition` = ?",
                String.class, appId, condition);
        mvc.perform(post("/api/admin/v1/distributer-become-condition-config/refresh").header("appId", appId).param("conditionId", id))
                .andExpect(jsonPath("$.data").value("保存成功"));
    }

    /** The registration body, keyed by the ids of the default name and mobile fields. */
    private String fields(String name, String mobile) throws Exception {
        // The list read seeds the name and mobile fields before their ids are looked up.
        mvc.perform(get("/api/v1/distributer-regist-field/list").header("appId", appId));
        String sql = "SELECT id FROM distributer_regist_field WHERE app_id = ? AND field = ?";
        // Yields {"<name field id>":"<name>","<mobile field id>":"<mobile>"}, with no escaping, so
        // the values must not hold quotes.
        return "{\"" + jdbc.queryForObject(sql, String.class, appId, "name") + "\":\"" + name + "\",\""
                + jdbc.queryForObject(sql, String.class, appId, "mobile") + "\":\"" + mobile + "\"}";
    }

    private ResultActions send(String url, String body, Cookie... cookies) throws Exception {
        return mvc.perform(post(url).header("appId", appId).cookie(cookies).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private Map<String, Object> distributer(String id) {
        return jdbc.queryForMap("SELECT name, mobile, status FROM distributer WHERE id = ?", id);
    }

    @Test
    void statusAndSelfRegistrationUnderEachBecomeCondition() throws Exception {
        String a = member("甲");
        // A member who is not yet a distributer still gets their member name.
        mvc.perform(get("/api/v1.1/distributer/get").header("appId", appId).cookie(as(a)))
                .andExpect(jsonPath("$.data.isDistributer").value(false)).andExpect(jsonPath("$.data.name").value("甲"));
        // The first read of the config picks the first condition, no-condition.
        send("/api/v1.1/distributer/regist", "{}", as(a)).andExpect(jsonPath("$.data").value("转化成功"));
        // Registering twice is refused.
        send("/api/v1.1/distributer/regist", "{}", as(a)).andExpect(jsonPath("$.message").value("您已经注册过了"));
        mvc.perform(get("/api/v1.1/distributer/get").header("appId", appId).cookie(as(a)))
                .andExpect(jsonPath("$.data.isDistributer").value(true)).andExpect(jsonPath("$.data.status").value("audited"));
        // The member's own level-0 row has the app id as its upper open id.
        assertEquals(appId, jdbc.queryForObject("SELECT upper_open_id FROM distribute_open_id_chain WHERE open_id = ? AND upper_distributer_level = 0",
                String.class, "o-" + a));

        // Choosing this app's condition leaves another app's choice alone.
        mvc.perform(get("/api/admin/v1/distributer-become-condition-config/get").header("appId", "other-" + appId));
        becomeBy("regist");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM distributer_become_condition_config WHERE app_id = ?", Integer.class, "other-" + appId));
        String b = member("乙");
        // With the regist condition, an empty name is refused.
        send("/api/v1.1/distributer/regist", fields("", "13900000001"), as(b)).andExpect(jsonPath("$.message").value("姓名不能为空"));
        // Under regist the distributer is audited at once, with name and mobile taken from the
        // fields.
        send("/api/v1.1/distributer/regist", fields("张三", "13900000001"), as(b)).andExpect(jsonPath("$.data").value("注册成功"));
        assertEquals(Map.of("name", "张三", "mobile", "13900000001", "status", "audited"), distributer(b));
        // Each field value is stored in sort order.
        assertEquals(List.of("张三", "13900000001"), jdbc.queryForList("SELECT `value` FROM distributer_regist_field_data WHERE distributer_id = ? ORDER BY sort",
                String.class, b));

        // An unknown open id gets a member and an account first; an optional text without a length limit may stay empty.
        jdbc.update("INSERT INTO distributer_regist_field (id, app_id, is_deleted, field, name, type, max_length, not_blank, sort, `system`)"
                + " VALUES (?, ?, 0, 'note', '备注', 'text', 0, 0, 3, 0)", id(), appId);
        becomeBy("regist-audit");
        String openId = "o-" + id();
        // Only an open id cookie is sent, with no member id, for an open id no member has.
        send("/api/v1.1/distributer/regist", fields("李四", "13900000002"), new Cookie("session_open_id", openId))
                .andExpect(jsonPath("$.data").value("注册成功，正在等待审核"));
        // The member created for the new open id is found through its account.
        String c = jdbc.queryForObject("SELECT member_id FROM member_account WHERE username = ?", String.class, openId);
        // Under regist-audit the new distributer waits for audit.
        assertEquals("waiting-audit", distributer(c).get("status"));
    }

    @Test
    void aKnownMemberRegisteringWithAUnionIdGetsOneUnionIdAccount() throws Exception {
        String a = member("甲"), b = member("乙");
        // Each call runs twice, one member through the distributer service and the other through
        // the sharer service, to show a repeat adds nothing.
        for (int i = 0; i < 2; i++) {
            distributerService.ensureMemberAndAccountWhenRegist(new DistributerRegistData(), "o-" + a, "u-" + a, appId);
            sharerService.ensureMemberAndAccountWhenRegist(new SharerRegistData(), "o-" + b, "u-" + b, appId);
        }
        String sql = "SELECT COUNT(*) FROM member_account WHERE member_id = ? AND type = 4";
        // Each member ends with exactly one type-4 account.
        assertEquals(List.of(1, 1), List.of(jdbc.queryForObject(sql, Integer.class, a), jdbc.queryForObject(sql, Integer.class, b)));
    }

    @Test
    void nameAvatarAndPayoutAccountAreEdited() throws Exception {
        String b = member("乙");
        // The distributer and sharer rows share the member's id; the payout type starts as alipay.
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, name, status, withdraw_account_type) VALUES (?, ?, 0, 'd', 'audited', 'alipay')", b, appId);
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted, name) VALUES (?, ?, 0, 's')", b, appId);
        // The distributer update sets the distributer name and the member's head image.
        mvc.perform(post("/api/v1/distributer/update").header("appId", appId).cookie(as(b)).param("name", "新名").param("headImage", "h2"))
                .andExpect(jsonPath("$.data").value("修改成功"));
        // The sharer update sets only the sharer's name.
        mvc.perform(post("/api/v1/sharer/update").header("appId", appId).cookie(as(b)).param("name", "分享名"))
                .andExpect(jsonPath("$.data").value("修改成功"));
        // The store path is refused with an error message for this member.
        mvc.perform(post("/api/v1/store/update").header("appId", appId).cookie(as(b)).param("name", "x"))
                .andExpect(jsonPath("$.message").value("错误的请求"));
        assertEquals(Map.of("d", "新名", "s", "分享名", "h", "h2"), jdbc.queryForMap("SELECT d.name d, s.name s, m.head_image h FROM distributer d"
                + " JOIN sharer s ON s.id = d.id JOIN member m ON m.id = d.id WHERE d.id = ?", b));
        // An empty name keeps the stored one.
        mvc.perform(post("/api/v1/distributer/update").header("appId", appId).cookie(as(b)).param("name", "").param("headImage", "h3"));
        assertEquals("新名", jdbc.queryForObject("SELECT name FROM distributer WHERE id = ?", String.class, b));

        // A member who is no distributer is refused.
        mvc.perform(get("/api/v1/distributer/get-withdraw-account").header("appId", appId).cookie(as(member("丙"))))
                .andExpect(jsonPath("$.message").value("未注册的用户"));
        // An account without a payout name is refused.
        mvc.perform(post("/api/v1/distributer/update-withdraw-account").header("appId", appId).cookie(as(b)).param("withdrawAccount", "6222"))
                .andExpect(jsonPath("$.message").value("姓名不能为空"));
        // This route reports success in message rather than data.
        mvc.perform(post("/api/v1/distributer/update-withdraw-account").header("appId", appId).cookie(as(b))
                .param("withdrawAccount", "6222").param("withdrawName", "张三"))
                .andExpect(jsonPath("$.message").value("修改成功"));
        // Saving the account switched the type from alipay to private-bank.
        mvc.perform(get("/api/v1/distributer/get-withdraw-account").header("appId", appId).cookie(as(b)))
                .andExpect(jsonPath("$.data.withdrawAccount").value("6222")).andExpect(jsonPath("$.data.withdrawName").value("张三"))
                .andExpect(jsonPath("$.data.withdrawAccountType").value("private-bank"));
    }

    @Test
    void registrationDataIsShownAndReplaced() throws Exception {
        becomeBy("regist");
        String b = member("乙");
        // Registering stores two field-data rows, name first.
        send("/api/v1.1/distributer/regist", fields("张三", "13900000001"), as(b)).andExpect(jsonPath("$.data").value("注册成功"));
        mvc.perform(get("/api/v1/distributer-regist-field-data/list").header("appId", appId).cookie(as(b)))
                .andExpect(jsonPath("$.data[0].value").value("张三")).andExpect(jsonPath("$.data[1].value").value("13900000001"));
        // A four-digit mobile fails the format check.
        send("/api/v1/distributer-regist-field-data/update", fields("张三丰", "1390"), as(b)).andExpect(jsonPath("$.message").value("手机号格式错误"));
        send("/api/v1/distributer-regist-field-data/update", fields("张三丰", "13900000009"), as(b)).andExpect(jsonPath("$.message").value("修改成功"));
        // Editing the field data also updates the distributer's name and mobile.
        assertEquals(Map.of("name", "张三丰", "mobile", "13900000009", "status", "audited"), distributer(b));
        // Still two rows, so the data is replaced, not appended.
        mvc.perform(get("/api/v1/distributer-regist-field-data/list").header("appId", appId).cookie(as(b)))
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[0].value").value("张三丰"));

        String c = member("丙");
        // A member who is no distributer is told to register first.
        send("/api/v1/distributer-regist-field-data/update", "{}", as(c)).andExpect(jsonPath("$.message").value("请先注册"));
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, status) VALUES (?, ?, 0, 'audited')", c, appId);
        // With a distributer row but an empty body and no stored data, the update is refused.
        send("/api/v1/distributer-regist-field-data/update", "{}", as(c)).andExpect(jsonPath("$.message").value("无可用资料"));
    }

    @Test
    void dashboardSumsTheDistributersCommissionsFriendsAndWithdrawals() throws Exception {
        String a = member("甲");
        String open = "o-" + a;
        // f1 and f2 are level-1 friends; f3 at level 2 is not counted.
        jdbc.update("INSERT INTO distribute_open_id_chain (id, open_id, upper_open_id, upper_distributer_level) VALUES (?, 'f1', ?, 1), (?, 'f2', ?, 1), (?, 'f3', ?, 2)",
                id(), open, id(), open, id(), open);
        String sql = "INSERT INTO distributer_commission (id, distributer_id, from_order_id, from_order_buyer, amount, status, type) VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Distributer-type commissions of 300 finished, 100 ongoing and 50 cancelled, from buyers
        // x and y; the 1000 of sharer type is left out of the sums.
        jdbc.update(sql, id(), a, "o1", "x", 300, "finish", "distributer");
        jdbc.update(sql, id(), a, "o2", "x", 100, "ongoing", "distributer");
        jdbc.update(sql, id(), a, "o3", "y", 50, "cancel", "distributer");
        jdbc.update(sql, id(), a, "o4", "z", 1000, "finish", "sharer");
        // 80 finished and 900 failed withdrawals; only the 80 counts.
        jdbc.update("INSERT INTO withdraw (id, account_id, amount, status) VALUES (?, ?, 80, 'finish'), (?, ?, 900, 'fail')", id(), a, id(), a);
        // totalCommission is 300 + 100 + 50 = 450, withdrawed is 80, currentCommission is 450 − 80
        // = 370, customerQuantity is the two buyers x and y, and wallet is 0 with no wallet row.
        mvc.perform(get("/api/v1.1/distributer-summary").header("appId", appId).cookie(as(a)))
                .andExpect(jsonPath("$.data.customerQuantity").value(2)).andExpect(jsonPath("$.data.friendQuantity").value(2))
                .andExpect(jsonPath("$.data.customerOrderQuantity").value(2)).andExpect(jsonPath("$.data.totalCommission").value(450))
                .andExpect(jsonPath("$.data.withdrawed").value(80)).andExpect(jsonPath("$.data.currentCommission").value(370))
                .andExpect(jsonPath("$.data.wallet").value(0));
    }
}
