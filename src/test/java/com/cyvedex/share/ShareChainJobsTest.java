/*
 * Seeds members, share-chain rows, open-id chains, links and commissions through JDBC, then checks
 * the member and admin share endpoints and the services that build chains. Each test gets three
 * members a, c and d. team() adds chain rows that store every ancestor of a member with its
 * distance as level, so d has rows for both c and a. Member requests carry the member cookie plus
 * an open-id cookie of "o-" and the member id, matching the account usernames member() seeds. The
 * repair and bind tests call the chain service and component directly and read back
 * member>parent:level strings.
 */
package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.share.component.ShareChainComponent;
import com.cyvedex.share.service.ShareChainService;

import java.io.ByteArrayInputStream;
import java.util.HexFormat;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.Cookie;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * SC-01…SC-05 and SC-08…SC-13 (share chain, downline, share members, customers), EH-10, TS-09 and TS-10.
 * Chain: c is a's direct downline, d is c's (so a's at level 2).
 */
class ShareChainJobsTest extends JobsTestBase {

    @Autowired
    private ShareChainService shareChainService;
    @Autowired
    private ShareChainComponent shareChainComponent;

    private String a;
    private String c;
    private String d;

    @BeforeEach
    void members() {
        // Only c has identity 1; a and d have none.
        a = member("ann", null);
        c = member("cy", 1);
        d = member("dan", null);
    }

    private void team() {
        // d is stored under c at level 1 and under a at level 2, so a's downline counts come
        // straight from chain rows.
        chain(c, a, 1);
        chain(d, c, 1);
        chain(d, a, 2);
    }

    @Test
    void homeCardAndDownlineCounts() throws Exception {
        team();
        // a has one member at level 1, one at level 2 and none at level 3.
        as(a, get("/api/v1/share/index")).andExpect(jsonPath("$.data.levelNum1").value(1))
                .andExpect(jsonPath("$.data.levelNum2").value(1)).andExpect(jsonPath("$.data.levelNum3").value(0));
        as(a, get("/api/v1/share/home")).andExpect(jsonPath("$.data.appellation").value("ann"));
        // Without the member cookie the home card answers code 401.
        mvc.perform(get("/api/v1/share/home").header("appId", appId)).andExpect(jsonPath("$.code").value(401));
        // totalNum counts both levels, c and d.
        as(a, get("/api/v1/shareChain/groupByLevel")).andExpect(jsonPath("$.data.totalNum").value(2));
        as(a, get("/api/v1/shareChain/groupByWithMember")).andExpect(jsonPath("$.data.num").value(1))
                .andExpect(jsonPath("$.data.teamNum").value(1));
        admin(get("/api/admin/v1/shareChain/groupByWithMember").param("memberId", c)).andExpect(jsonPath("$.data.num").value(1))
                .andExpect(jsonPath("$.data.totalNum").value(1));
    }

    @Test
    void downlinePages() throws Exception {
        team();
        // A settled type 1 flow of 30 that a earned from c's order; page reports it as c's amount.
        jdbc.update("INSERT INTO distribute_bonus_flow (id, app_id, member_id, order_member_id, amount, type, status, is_deleted)"
                + " VALUES (?, ?, ?, ?, 30, 1, 1, 0)", id(), appId, a, c);
        // Without parentId only the direct downline c is listed; with parentId c, c's own downline
        // d is listed.
        as(a, get("/api/v1/shareChain/myPage")).andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(c)));
        as(a, get("/api/v1/shareChain/myPage").param("parentId", c)).andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(d)));
        // c may not view a's downline, because a is not below c.
        as(c, get("/api/v1/shareChain/myPage").param("parentId", a)).andExpect(jsonPath("$.message").value("该会员不是您的下线"));
        // myPageWithMember lists both levels, level 1 first.
        as(a, get("/api/v1/shareChain/myPageWithMember")).andExpect(jsonPath("$.data.list[*].level").value(Matchers.contains(1, 2)));
        as(a, get("/api/v1/shareChain/myPageWithMember").param("parentId", c))
                .andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(d)));
        // page adds c's team size (d) and the 30 earned from c.
        as(a, get("/api/v1/shareChain/page")).andExpect(jsonPath("$.data.list[0].userId").value(c))
                .andExpect(jsonPath("$.data.list[0].teamCount").value(1)).andExpect(jsonPath("$.data.list[0].amount").value(30));
    }

    @Test
    void adminShareMemberListsAndExport() throws Exception {
        team();
        // The fan id is an open id with no member.
        String fan = "o-fan-" + id();
        jdbc.update("INSERT INTO wx_fans (id, app_id, appellation, create_time, is_deleted) VALUES (?, ?, 'eve', NOW(), 0)", fan, appId);
        // Three members; c's parent appellation comes from its level 1 chain row to a.
        admin(get("/api/admin/v1/shareMember/page").param("pageSize", "20")).andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.list[?(@.id == '" + c + "')].parentAppellation").value("ann"));
        // Fans total 4, the three members plus eve.
        admin(get("/api/admin/v1/shareMember/pageFans").param("pageSize", "20")).andExpect(jsonPath("$.data.total").value(4))
                .andExpect(jsonPath("$.data.list[?(@.appellation == 'eve')].openId").value(fan));
        // appellation matches part of a name, so "ev" finds eve.
        admin(get("/api/admin/v1/shareMember/pageFans").param("appellation", "ev")).andExpect(jsonPath("$.data.total").value(1));
        // With memberId a and isMember 1, only the direct downline c is listed, with one user (d)
        // below it.
        admin(get("/api/admin/v1/shareMember/myPageWithMember").param("memberId", a).param("isMember", "1"))
                .andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(c))).andExpect(jsonPath("$.data.list[0].userCount").value(1));
        // Without memberId: every member of the admin's app.
        admin(get("/api/admin/v1/shareMember/myPageWithMember")).andExpect(jsonPath("$.data.total").value(3));

        // The export's first four bytes are checked against the file signature the message names,
        // then the file is opened with POI.
        byte[] xls = admin(get("/api/admin/v1/shareMember/export")).andReturn().getResponse().getContentAsByteArray();
        assertEquals("d0cf11e0", HexFormat.of().formatHex(xls, 0, 4), "an OLE2 .xls");
        Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheet("会员明细");
        // 4 rows: a header and the three members.
        assertEquals(4, sheet.getLastRowNum() + 1);
        String rows = "";
        // Rows 1 to 3 pair column 1 with column 3, and their order is not fixed, so contains is
        // used. d is listed under cy, its direct parent, not ann.
        for (int i = 1; i < 4; i++) {
            rows += sheet.getRow(i).getCell(1) + ">" + sheet.getRow(i).getCell(3) + ";";
        }
        assertTrue(rows.contains("cy>ann;") && rows.contains("dan>cy;"), rows);
    }

    @Test
    void memberAndFanDetail() throws Exception {
        team();
        String fan = "o-fan-" + id();
        // This fan has update_time set instead of create_time.
        jdbc.update("INSERT INTO wx_fans (id, app_id, appellation, update_time, is_deleted) VALUES (?, ?, 'eve', NOW(), 0)", fan, appId);
        // c's detail names its parent and shows no bonus, as none was seeded.
        admin(get("/api/admin/v1/shareMember/get").param("id", c)).andExpect(jsonPath("$.data.parentAppellation").value("ann"))
                .andExpect(jsonPath("$.data.bonusAmount").value(0));
        // get also accepts an openId, which finds the fan.
        admin(get("/api/admin/v1/shareMember/get").param("openId", fan)).andExpect(jsonPath("$.data.appellation").value("eve"));
        admin(get("/api/admin/v1/shareMember/getByFans").param("openId", "o-none")).andExpect(jsonPath("$.message").value("粉丝不存在"));
        admin(get("/api/admin/v1/shareMember/get").param("id", "none")).andExpect(jsonPath("$.message").value("会员不存在"));
    }

    @Test
    void sharerCustomersAreItsUnexpiredDirectFriends() throws Exception {
        // c at level 1 and d at level 2 expire in 30 days; "old" expired a day ago.
        openIdChain(c, 1, 30);
        openIdChain(d, 2, 30);
        openIdChain(member("old", null), 1, -1);
        String commission = "INSERT INTO distributer_commission (id, app_id, distributer_id, distributer_level, from_order_buyer_open_id,"
                + " level1_open_id, amount, status, type, is_deleted) VALUES (?, ?, ?, ?, ?, ?, ?, 'ongoing', 'sharer', 0)";
        // Both commissions carry c as level1_open_id: 100 from c's own order and 30 from d's.
        jdbc.update(commission, id(), appId, a, 1, "o-" + c, "o-" + c, 100);
        jdbc.update(commission, id(), appId, a, 2, "o-" + d, "o-" + c, 30);
        // Only c counts, since d is at level 2 and old has expired. Its commission is 100 + 30 =
        // 130.
        as(a, get("/api/v1/sharer/customers")).andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].appellation").value("cy")).andExpect(jsonPath("$.data.list[0].commission").value(130));
        as(a, get("/api/v1/sharer/customers").param("appellation", "zz")).andExpect(jsonPath("$.data.total").value(0));
        // showCommission=false drops the commission field from each customer.
        as(a, get("/api/v1/sharer/customers").param("showCommission", "false")).andExpect(jsonPath("$.data.list[0].commission").doesNotExist());
    }

    @Test
    void entryLevelForTheOpenIdThatTestJoinShareSets() throws Exception {
        // A level 0 row with no member id serves as the app's entry level.
        jdbc.update("INSERT INTO member_level (id, app_id, name, level, is_deleted) VALUES (?, ?, 'fan', 0, 0)", id(), appId);
        // Without a session member, getFirst answers 401.
        mvc.perform(get("/api/v1/shareLevel/getFirst").header("appId", appId)).andExpect(jsonPath("$.code").value(401));
        MockHttpSession session = new MockHttpSession();
        // testJoinShare stores the open id in the session and echoes it back.
        mvc.perform(get("/api/v1/shareChain/testJoinShare").header("appId", appId).session(session).param("openId", "o-" + c))
                .andExpect(jsonPath("$.data").value("o-" + c));
        // With the same session and c's cookie, the entry level is returned with c's identity 1.
        mvc.perform(get("/api/v1/shareLevel/getFirst").header("appId", appId).session(session).cookie(new Cookie("session_member_id", c)))
                .andExpect(jsonPath("$.data.name").value("fan")).andExpect(jsonPath("$.data.identity").value(1));
        mvc.perform(post("/api/v1/shareChain/testChain").header("appId", appId)).andExpect(jsonPath("$.data").value("成功"));
    }

    @Test
    void repairChainRebuildsTheDownlineOfTheSharersLinks() throws Exception {
        // Before repair, a is under parent and x is under c.
        String parent = member("pa", null);
        String x = member("xi", null);
        chain(a, parent, 1);
        chain(x, c, 1);
        // Links are keyed by open id; the one whose open id has no member adds no chain row.
        link("o-" + c, "o-" + a);
        link("o-nomember", "o-" + a);
        // Repair runs asynchronously, so the rows are polled until five appear.
        shareChainService.repairChain("o-" + a, a, appId);
        String rows = "SELECT CONCAT(member_id, '>', parent_id, ':', level) FROM distribute_share_chain WHERE app_id = ?";
        await(() -> jdbc.queryForList(rows, String.class, appId).size() >= 5);
        // c joins under a (and a's parent); c is a distributor, so its own child x joins a at level 2.
        Set<String> expected = Set.of(a + ">" + parent + ":1", x + ">" + c + ":1", c + ">" + a + ":1", c + ">" + parent + ":2", x + ">" + a + ":2");
        assertEquals(expected, new HashSet<>(jdbc.queryForList(rows, String.class, appId)));
        // A member that already has a downline is left alone.
        shareChainService.repairChain("o-" + a, a, appId);
        // The sleep gives a second run time to write rows before checking that the count stays at
        // 5.
        Thread.sleep(500);
        assertEquals(5, jdbc.queryForList(rows, String.class, appId).size());
    }

    @Test
    void memberBindHandlerChainsTheMemberUnderADistributorParent() {
        String parent = member("pa", null);
        chain(a, parent, 1);
        // The link says c's open id was shared from a's.
        link("o-" + c, "o-" + a);
        MemberAccount account = new MemberAccount();
        account.setUsername("o-" + c);
        account.setAppId(appId);
        String rows = "SELECT CONCAT(member_id, '>', parent_id, ':', level) FROM distribute_share_chain WHERE member_id = ?";
        shareChainComponent.doAfterMemberBind(account);
        // a has no distributor level yet, so c is not chained.
        assertEquals(0, jdbc.queryForList(rows, String.class, c).size());
        // Giving a a level with identity 1 makes it a distributor parent. Binding again chains c
        // under a and, through a's own row, under parent at level 2.
        jdbc.update("INSERT INTO member_level (id, app_id, level, identity, member_id, is_deleted) VALUES (?, ?, 1, 1, ?, 0)", id(), appId, a);
        shareChainComponent.doAfterMemberBind(account);
        assertEquals(Set.of(c + ">" + a + ":1", c + ">" + parent + ":2"), new HashSet<>(jdbc.queryForList(rows, String.class, c)));
    }

    private String member(String name, Integer identity) {
        String id = id();
        // identity may be null. Each member gets type 2 and type 3 accounts named "o-" plus its
        // id, matching the open-id cookie in as().
        jdbc.update("INSERT INTO member (id, app_id, name, appellation, identity, create_time, is_deleted) VALUES (?, ?, ?, ?, ?, NOW(), 0)",
                id, appId, name, name, identity);
        for (int type : new int[] {2, 3}) {
            jdbc.update("INSERT INTO member_account (id, app_id, username, type, member_id, is_deleted) VALUES (?, ?, ?, ?, ?, 0)",
                    id(), appId, "o-" + id, type, id);
        }
        return id;
    }

    private void chain(String memberId, String parentId, int level) {
        jdbc.update("INSERT INTO distribute_share_chain (id, create_time, member_id, parent_id, level, app_id) VALUES (?, NOW(), ?, ?, ?, ?)",
                id(), memberId, parentId, level, appId);
    }

    private void openIdChain(String memberId, int level, int days) {
        // Always chains under a's open id. expire_time is now plus days, so a negative days gives
        // an expired row, while expire_days stays 30.
        jdbc.update("INSERT INTO share_open_id_chain (id, create_time, open_id, upper_open_id, upper_sharer_level, expire_days, expire_time, app_id)"
                + " VALUES (?, NOW(), ?, ?, ?, 30, NOW() + INTERVAL ? DAY, ?)", id(), "o-" + memberId, "o-" + a, level, days, appId);
    }

    private void link(String openId, String parentOpenId) {
        jdbc.update("INSERT INTO distribute_share_link (id, create_time, member_id, parent_id, app_id) VALUES (?, NOW(), ?, ?, ?)",
                id(), openId, parentOpenId, appId);
    }

    private ResultActions as(String memberId, MockHttpServletRequestBuilder request) throws Exception {
        // Sends both the member cookie and the open-id cookie.
        return mvc.perform(request.header("appId", appId)
                .cookie(new Cookie("session_member_id", memberId), new Cookie("session_open_id", "o-" + memberId)));
    }

    private ResultActions admin(MockHttpServletRequestBuilder request) throws Exception {
        // Admin calls use the userId header.
        return mvc.perform(request.header("appId", appId).header("userId", "admin-h11"));
    }
}
