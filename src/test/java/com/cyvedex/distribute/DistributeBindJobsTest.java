/*
 * Exercises how members get bound under distributers and sharers, mostly through the HTTP routes,
 * and calls the sign-in component and the chain service beans directly for sign-in and phone
 * re-pointing. The helpers seed rows with plain SQL: members whose account username is "o-" plus
 * the member id, audited distributers, and stored QR codes whose scene is handed back to scan.
 * Requests carry the appId header and session cookies built from that same member id. Chains are
 * read back as "upper:level:root" strings ordered by level, so each assertion compares a member's
 * whole list of uppers at once. The sign-in cases poll until the expected number of chain rows
 * exists before they read them.
 */
package com.cyvedex.distribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.cyvedex.distribute.service.impl.DistributeChainService;
import com.cyvedex.share.component.DistributeChainComponent;

/**
 * CB-01 … CB-05 through the routes; CB-06 and EH-08 called as the shop and its sign-in would.
 */
class DistributeBindJobsTest extends JobsTestBase {

    /**
     * Driven in signInThrough with a mock request, the way the shop's sign-in would call it after
     * WeChat OAuth.
     */
    @Autowired
    private DistributeChainComponent distributeChainComponent;

    /**
     * Called directly to re-point a member's level-1 upper by a distributer's mobile; its int
     * result is the count the test asserts.
     */
    @Autowired
    private DistributeChainService distributeChainService;

    /** A member with a mini-program account whose open id is "o-" + member id. */
    private String member(String name) {
        // The member id also becomes the account's open id as "o-" + id, which as() sends in the
        // session_open_id cookie and uppers() queries by.
        String id = id();
        jdbc.update("INSERT INTO member (id, app_id, create_time, is_deleted, name, appellation, head_image) VALUES (?, ?, NOW(), 0, ?, ?, 'h0')",
                id, appId, name, name);
        jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, 3, ?)", id(), appId, "o-" + id, id);
        return id;
    }

    private void distributer(String id, String mobile) {
        // The distributer reuses the member's id, so member and distributer are the same person;
        // mobile may be null where no phone lookup is needed.
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, mobile, status) VALUES (?, ?, 0, ?, 'audited')", id, appId, mobile);
    }

    /** A stored code of the owner's, as QR-01 makes it. */
    private String code(String memberId, String type) {
        // A fresh id serves as the scene that scan-bind receives; owner_type and target_type both
        // get the given type, and target_id is the owner's open id.
        String scene = id();
        jdbc.update("INSERT INTO distributer_qrcode (id, app_id, is_deleted, member_id, owner_type, target_type, target_id, scene, url)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?, ?, '/q.png')", id(), appId, memberId, type, type, "o-" + memberId, scene);
        return scene;
    }

    private ResultActions as(String memberId, MockHttpServletRequestBuilder request) throws Exception {
        // Every route reads the tenant from the appId header; the two cookies make a signed-in
        // session whose open id matches the one member() stored.
        return mvc.perform(request.header("appId", appId).cookie(new Cookie("session_member_id", memberId), new Cookie("session_open_id", "o-" + memberId)));
    }

    private ResultActions scanBind(String memberId, String scene) throws Exception {
        return as(memberId, post("/api/v1/distributer/scan-bind").param("scene", scene));
    }

    /**
     * A table name starting with "share" selects the sharer columns, and any other the distributer
     * ones; the is_root column is derived by swapping "level" for "is_root", e.g.
     * upper_sharer_level becomes upper_sharer_is_root.
     */
    private List<String> uppers(String table, String memberId) {
        String level = table.startsWith("share") ? "upper_sharer_level" : "upper_distributer_level";
        // The level > 0 filter drops the member's own level-0 row, so only real uppers are listed,
        // nearest first.
        return jdbc.queryForList("SELECT CONCAT(upper_open_id, ':', " + level + ", ':', " + level.replace("level", "is_root") + ") FROM " + table
                + " WHERE open_id = ? AND " + level + " > 0 ORDER BY " + level, String.class, "o-" + memberId);
    }

    @Test
    void scanBindsUnderTheCodesOwnerUpToThreeLevels() throws Exception {
        // Five members, of whom only a becomes a distributer at first.
        String a = member("甲"), b = member("乙"), c = member("丙"), d = member("丁"), x = member("戊");
        distributer(a, null);
        String codeOfA = code(a, "distributer");
        // a has no uppers of its own, so b gets a single upper, a, at level 1 with root 1.
        scanBind(b, codeOfA).andExpect(jsonPath("$.data").value("绑定销售员成功"));
        assertEquals(List.of("o-" + a + ":1:1"), uppers("distribute_open_id_chain", b));
        // A second scan is refused because b already has an upper.
        scanBind(b, codeOfA).andExpect(jsonPath("$.data").value("绑定销售员失败，已存在销售"));
        // The owner scanning its own code is refused because the sharer's and the member's open
        // ids are equal.
        scanBind(a, codeOfA).andExpect(jsonPath("$.data").value("绑定销售员失败，分享者和当前用户openid相同"));
        // An unknown scene fails with an error message rather than a data answer.
        scanBind(c, "nope").andExpect(jsonPath("$.message").value("该二维码不存在"));

        distributer(b, null);
        scanBind(c, code(b, "distributer")).andExpect(jsonPath("$.data").value("绑定销售员成功"));
        // c's chain is b's chain shifted down one level with b added on top: b at level 1 not
        // root, a at level 2 and still root.
        assertEquals(List.of("o-" + b + ":1:0", "o-" + a + ":2:1"), uppers("distribute_open_id_chain", c));
        // c is no distributer, so d goes under c's own level-1 upper.
        scanBind(d, code(c, "distributer")).andExpect(jsonPath("$.data").value("绑定销售员成功"));
        // d gets exactly c's uppers, and c itself does not appear in d's chain.
        assertEquals(List.of("o-" + b + ":1:0", "o-" + a + ":2:1"), uppers("distribute_open_id_chain", d));
        // d is already bound, and this refusal wins even though x is not a distributer.
        scanBind(d, code(x, "distributer")).andExpect(jsonPath("$.data").value("绑定销售员失败，已存在销售"));
        // x is neither a distributer nor bound to one, so there is no upper to fall back on and
        // the bind is refused.
        scanBind(member("己"), code(x, "distributer")).andExpect(jsonPath("$.data").value("绑定销售员失败，分享者不是销售员"));
    }

    @Test
    void bindUnderASharerByOpenIdByCodeOrAsTheDefaultSharer() throws Exception {
        String a = member("甲"), b = member("乙"), c = member("丙"), d = member("丁");
        // The sharer reuses a's member id and is audited in both status columns.
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted, status, audit_status) VALUES (?, ?, 0, 'audited', 'audited')", a, appId);
        // Without an openId parameter the bind fails with an error message.
        as(b, post("/api/v1/sharer/bind")).andExpect(jsonPath("$.message").value("分享者不能为空"));
        as(b, post("/api/v1/sharer/bind").param("openId", "o-" + a).param("url", "/p")).andExpect(jsonPath("$.data").value("绑定推广者成功"));
        assertEquals(List.of("o-" + a + ":1:1"), uppers("share_open_id_chain", b));
        // The sharer scan uses a code stored with type "sharer" and yields the same one-level
        // chain as binding by open id.
        as(c, post("/api/v1/sharer/scan-bind").param("scene", code(a, "sharer"))).andExpect(jsonPath("$.data").value("绑定推广者成功"));
        assertEquals(List.of("o-" + a + ":1:1"), uppers("share_open_id_chain", c));

        // Before a default sharer is configured the route still answers in data, saying nothing
        // was done.
        as(d, post("/api/v1/sharer/bind-default")).andExpect(jsonPath("$.data").value("什么也没做：默认平台推广者未配置"));
        // The admin route names the default by sharer id and needs no session cookies.
        mvc.perform(post("/api/admin/v1/default-platform-sharer/update").header("appId", appId).param("sharerId", a))
                .andExpect(jsonPath("$.data").value("设置成功"));
        as(d, post("/api/v1/sharer/bind-default")).andExpect(jsonPath("$.data").value("绑定推广者成功"));
        assertEquals(List.of("o-" + a + ":1:1"), uppers("share_open_id_chain", d));
    }

    @Test
    void friendsAreLevel1AndCustomersTheFriendsWhoBoughtFromTheDistributer() throws Exception {
        String a = member("甲"), b = member("乙"), c = member("丙");
        // Chain rows are written directly with only a level, skipping the bind routes.
        String chain = "INSERT INTO distribute_open_id_chain (id, create_time, open_id, upper_open_id, upper_distributer_level) VALUES (?, NOW(), ?, ?, ?)";
        jdbc.update(chain, id(), "o-" + b, "o-" + a, 1);
        jdbc.update(chain, id(), "o-" + c, "o-" + a, 1);
        // A level-2 downline of a whose open id belongs to no member; the totals below do not
        // count it.
        jdbc.update(chain, id(), "o-" + id(), "o-" + a, 2);
        String commission = "INSERT INTO distributer_commission (id, distributer_id, distributer_level, from_order_buyer_open_id, amount, status, type)"
                + " VALUES (?, ?, 1, ?, ?, ?, 'distributer')";
        // a's commissions from b: 300 finished and 200 cancelled; c's 700 goes to some other
        // distributer.
        jdbc.update(commission, id(), a, "o-" + b, 300, "finish");
        jdbc.update(commission, id(), a, "o-" + b, 200, "cancel");
        jdbc.update(commission, id(), id(), "o-" + c, 700, "finish");

        // Only the two level-1 rows count as friends, so the total is 2.
        as(a, get("/api/v1/distributer/friends")).andExpect(jsonPath("$.data.total").value(2));
        // Filtering by appellation leaves b alone, and b's commission is 300 because the cancelled
        // 200 is left out.
        as(a, get("/api/v1/distributer/friends").param("appellation", "乙"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].openId").value("o-" + b))
                .andExpect(jsonPath("$.data.list[0].headImage").value("h0")).andExpect(jsonPath("$.data.list[0].commission").value(300));
        // With showCommission=false the commission is reported as 0, not left out.
        as(a, get("/api/v1/distributer/friends").param("appellation", "乙").param("showCommission", "false"))
                .andExpect(jsonPath("$.data.list[0].commission").value(0));
        // Only b bought from a; c's finished commission belongs to another distributer, so c is
        // not a customer here.
        as(a, get("/api/v1/distributer/customers"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].appellation").value("乙"))
                .andExpect(jsonPath("$.data.list[0].amount").value(300));
    }

    @Test
    void signInWithADistributeLinkChainsTheMemberAndAPhoneRePointsItsUpper() throws Exception {
        // The mobile is "13" followed by 100000000 + nextInt(800000000), a value from 100000000 to
        // 899999999, so it always has nine digits and the number has eleven.
        String u = id(), a = id(), b = id(), c = id(), mobile = "13" + (100000000 + ThreadLocalRandom.current().nextInt(800000000));
        distributer(u, null);
        distributer(a, null);
        distributer(c, mobile);
        // a sits under u at level 1, and u is root.
        jdbc.update("INSERT INTO distribute_chain (id, distributer_id, upper_distributer_id, upper_distributer_is_root, upper_distributer_level)"
                + " VALUES (?, ?, ?, 1, 1)", id(), a, u);
        // b signing in through a gets a at level 1 not root and u at level 2 still root.
        assertEquals(List.of(a + ":1:0", u + ":2:1"), signInThrough(a, b, 2));
        String sql = "SELECT CONCAT(upper_distributer_id, ':', upper_distributer_level, ':', upper_distributer_is_root) FROM distribute_chain"
                + " WHERE distributer_id = ? AND upper_distributer_level > 0 ORDER BY upper_distributer_level";

        // A distributer of another app with the same mobile, found first without the app, is passed over.
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, mobile, status) VALUES (?, ?, 0, ?, 'audited')", "000000" + id(), "other-" + appId, mobile);
        // One row changes: b's level-1 upper becomes c, found by the mobile within this app.
        assertEquals(1, distributeChainService.updateUpperDistributerByDistributerPhone(b, mobile, appId));
        // Only level 1 is replaced; u stays at level 2 as root, even though c itself has no chain
        // to u.
        assertEquals(List.of(c + ":1:0", u + ":2:1"), jdbc.queryForList(sql, String.class, b));
        // Re-pointing to the same distributer again answers 0.
        assertEquals(0, distributeChainService.updateUpperDistributerByDistributerPhone(b, mobile, appId));
        // A mobile that matches no distributer answers 0.
        assertEquals(0, distributeChainService.updateUpperDistributerByDistributerPhone(b, id(), appId));
    }

    @Test
    void aChainCutAtTheThirdLevelHasNoRoot() throws Exception {
        String u = id(), a = id(), b = id(), c = id(), d = id();
        for (String distributer : new String[] {u, a, b, c}) {
            distributer(distributer, null);
        }
        // c's three uppers are b, a and u, with u as root at level 3.
        String insert = "INSERT INTO distribute_chain (id, distributer_id, upper_distributer_id, upper_distributer_is_root, upper_distributer_level) VALUES (?, ?, ?, ?, ?)";
        jdbc.update(insert, id(), c, b, 0, 1);
        jdbc.update(insert, id(), c, a, 0, 2);
        jdbc.update(insert, id(), c, u, 1, 3);
        // d keeps three levels: c, b and a move down one each, u drops off at what would be level
        // 4, and so no row is root.
        assertEquals(List.of(c + ":1:0", b + ":2:0", a + ":3:0"), signInThrough(c, d, 3));
    }

    /** The member signs in through the distributer's link, as the shop's sign-in does; answers its chains (upper:level:root) once made. */
    private List<String> signInThrough(String distributerId, String memberId, int chains) throws Exception {
        // The dst and dstr parameters carry the distribute link, and the member-id cookie marks
        // who signed in; the response is a throwaway mock.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("dst", "1");
        request.setParameter("dstr", distributerId);
        request.setCookies(new Cookie("session_member_id", memberId));
        distributeChainComponent.doAfterWechatOAuth(request, new MockHttpServletResponse());
        String sql = "SELECT CONCAT(upper_distributer_id, ':', upper_distributer_level, ':', upper_distributer_is_root) FROM distribute_chain"
                + " WHERE distributer_id = ? AND upper_distributer_level > 0 ORDER BY upper_distributer_level";
        // Polls until exactly the expected number of chain rows exists, then reads them again for
        // the result.
        await(() -> jdbc.queryForList(sql, String.class, memberId).size() == chains);
        return jdbc.queryForList(sql, String.class, memberId);
    }
}
