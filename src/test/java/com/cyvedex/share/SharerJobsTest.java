/*
 * Exercises sharer registration, profile editing, dashboards, admin lists and export, level
 * administration and level upgrades through MockMvc, then checks JSON replies and database rows
 * through jdbc. Helpers build fixtures straight into the tables: member adds a member with type 2
 * and type 3 accounts named "o-" plus its id, so that string doubles as its open id; sharer, chain
 * and commission add sharer rows, share chains and commissions. as sends both session cookies for
 * a member, admin sends a fixed userId header, and condition switches the app's become-condition
 * before a registration. Level and fan counts change asynchronously, so those checks poll with
 * await or pause with sleep.
 */
package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.share.service.SharerFriendsService;
import com.cyvedex.share.task.SharerLevelCalculator;

import java.io.ByteArrayInputStream;

import javax.servlet.http.Cookie;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * SR-01…SR-14 (sharer registration, profile, admin lists, audit, level list and upgrade; SR-12/SR-13 within the app), EH-13 and TS-02.
 */
class SharerJobsTest extends JobsTestBase {

    /**
     * Called directly to recalculate a sharer's level from its commissions.
     */
    @Autowired
    private SharerLevelCalculator calculator;
    /**
     * Called directly to refresh the cached fan counter that the last check reads from redis.
     */
    @Autowired
    private SharerFriendsService sharerFriendsService;
    /**
     * Its target object is called directly to refresh the cached commission sum shown by the list
     * and export.
     */
    @Autowired
    private DistributerCommissionService commissionService;
    /**
     * Read to check the per-app fan-count map.
     */
    @Autowired
    private SimpleRedisTemplate redis;

    @Test
    void registerUnderEachBecomeCondition() throws Exception {
        String a = member("Ann", "13800000001");
        String b = member("Bob", "13800000002");
        // Before registering, the profile still answers, with isSharer false and the default level
        // name.
        as(a, get("/api/v1/sharer/get")).andExpect(jsonPath("$.data.isSharer").value(false))
                .andExpect(jsonPath("$.data.levelName").value("普通推广者"));
        // The default condition is no-condition: a body is not needed.
        as(a, post("/api/v1/sharer/regist")).andExpect(jsonPath("$.data").value("注册成功"));
        // A second registration by an audited sharer is refused.
        as(a, post("/api/v1/sharer/regist")).andExpect(jsonPath("$.message").value("您已经注册过了"));
        as(a, get("/api/v1/sharer/get")).andExpect(jsonPath("$.data.isSharer").value(true))
                .andExpect(jsonPath("$.data.auditStatus").value("audited")).andExpect(jsonPath("$.data.level").value(1));
        // Registration also writes a chain for the member's open id; one query checks the sharer
        // type, a store id equal to the appId and upper_sharer_level 0.
        assertEquals("default:" + appId + ":0", jdbc.queryForObject("SELECT CONCAT(s.type, ':', s.store_id, ':', c.upper_sharer_level)"
                + " FROM sharer s JOIN share_open_id_chain c ON c.open_id = ? WHERE s.id = ?", String.class, "o-" + a, a));

        // Under the "regist" condition a body is read and the name in it is mandatory.
        condition("regist");
        as(b, regist("{\"phone\":\"13900000002\"}")).andExpect(jsonPath("$.message").value("姓名不能为空"));
        as(b, regist("{\"name\":\"Bobby\",\"phone\":\"13900000002\"}")).andExpect(jsonPath("$.data").value("注册成功"));
        // Name and phone come from the body, not from the member row (Bob, 13800000002), and this
        // condition audits at once.
        assertEquals("Bobby:13900000002:audited", jdbc.queryForObject(
                "SELECT CONCAT(name, ':', mobile, ':', audit_status) FROM sharer WHERE id = ?", String.class, b));
    }

    @Test
    void anOptionalTextFieldWithoutLengthLimitMayBeLeftEmpty() throws Exception {
        String a = member("Ann", "13800000001");
        // This first read seeds the system fields, so the remark field is added next to them
        // rather than on its own.
        mvc.perform(get("/api/v1/sharer-regist-field/list").header("appId", appId));
        // A non-system, optional text field with both lengths 0; registering without it must still
        // succeed, so a max length of 0 does not reject an empty value.
        jdbc.update("INSERT INTO sharer_regist_field (id, app_id, is_deleted, field, name, type, max_length, min_length, not_blank, sort_number,"
                + " `system`) VALUES (?, ?, 0, 'remark', '备注', 'text', 0, 0, 0, 80, 0)", id(), appId);
        condition("regist");
        as(a, regist("{\"name\":\"Ann\",\"phone\":\"13900000001\"}")).andExpect(jsonPath("$.data").value("注册成功"));
    }

    @Test
    void aPageBeyondTheLastSeedsNoSecondLevelOne() throws Exception {
        // Reading the first page seeds the level-one row.
        admin(get("/api/admin/v1/sharer-level/page"));
        // Page 5 lies past the end and returns an empty list.
        admin(get("/api/admin/v1/sharer-level/page").param("pageNum", "5")).andExpect(jsonPath("$.data.list").isEmpty());
        // Still exactly one level-one row, so the out-of-range page did not seed a second.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM sharer_level WHERE app_id = ? AND level = 1", Integer.class, appId));
    }

    @Test
    void auditQueueRefusalResubmissionAndApproval() throws Exception {
        String a = member("Ann", "13800000001");
        String c = member("Cy", "13800000003");
        // Ann registers under the default condition before the switch, so she is already audited
        // when the batch audit below includes her.
        as(a, post("/api/v1/sharer/regist"));
        // "regist-audit" puts new registrations into the waiting state.
        condition("regist-audit");
        as(c, regist("{\"name\":\"Cy\",\"phone\":\"13900000003\"}")).andExpect(jsonPath("$.data").value("注册成功"));
        // Resubmitting while waiting updates the data and stays waiting instead of failing.
        as(c, regist("{\"name\":\"Cy\",\"phone\":\"13900000003\"}")).andExpect(jsonPath("$.message").value("注册资料已更新，正在等待审核"));
        // The filter finds Cy by his full mobile; registrationData holds the submitted fields as
        // stored JSON text.
        admin(get("/api/admin/v1/sharer/platform-audit-page").param("auditStatus", "waiting").param("mobile", "13900000003"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(c))
                .andExpect(jsonPath("$.data.list[0].registrationData").value("{\"name\": \"Cy\",\"phone\": \"13900000003\"}"));
        // A mobile one digit short finds no one, so this filter does not match by prefix.
        admin(get("/api/admin/v1/sharer/platform-audit-page").param("mobile", "1390000000")).andExpect(jsonPath("$.data.total").value(0));

        // The refusal message counts the sharers changed; a second refusal changes none and names
        // the sharer who is already refused.
        admin(post("/api/admin/v1/sharer/refuse").param("id", c)).andExpect(jsonPath("$.message").value("1人拒绝审核成功"));
        admin(post("/api/admin/v1/sharer/refuse").param("id", c)).andExpect(jsonPath("$.message").value("0人拒绝审核成功，Cy已经是审核不通过状态"));
        // A refused sharer may resubmit, with the same name check, and goes back to waiting.
        as(c, regist("{\"phone\":\"13900000003\"}")).andExpect(jsonPath("$.message").value("姓名不能为空"));
        as(c, regist("{\"name\":\"Cyril\",\"phone\":\"13900000003\"}")).andExpect(jsonPath("$.message").value("注册资料已更新，正在等待审核"));
        // Ids are sent comma-separated; Cy is approved, while Ann, already audited, is skipped and
        // named in the message.
        admin(post("/api/admin/v1/sharer/audit").param("id", c + "," + a)).andExpect(jsonPath("$.message").value("1人审核成功，Ann已经是审核状态"));
        // Approval sets both status and audit_status and keeps the resubmitted name.
        assertEquals("Cyril:audited:audited", jdbc.queryForObject(
                "SELECT CONCAT(name, ':', status, ':', audit_status) FROM sharer WHERE id = ?", String.class, c));
        // Once approved, Cy is refused like any registered sharer.
        as(c, regist("{\"name\":\"Cyril\",\"phone\":\"13900000003\"}")).andExpect(jsonPath("$.message").value("您已经注册过了"));
    }

    @Test
    void nameAndPayoutAccountAreEditedBySharers() throws Exception {
        String a = member("Ann", "13800000001");
        // Before registering there is no sharer, so the payout account lookup is refused.
        as(a, get("/api/v1/sharer/get-withdraw-account")).andExpect(jsonPath("$.message").value("未注册的用户"));
        as(a, post("/api/v1/sharer/regist"));
        // A 17-character name gets the same message as a missing name.
        as(a, post("/api/v1/sharer/update-name").param("name", "x".repeat(17))).andExpect(jsonPath("$.message").value("姓名不能为空"));
        as(a, post("/api/v1/sharer/update-name").param("name", "Annie")).andExpect(jsonPath("$.message").value("修改成功"));
        as(a, post("/api/v1/sharer/update-withdraw-account").param("withdrawAccount", "6222").param("withdrawName", "Annie"));
        // No account type was sent, yet the reply reports private-bank.
        as(a, get("/api/v1/sharer/get-withdraw-account")).andExpect(jsonPath("$.data.withdrawAccount").value("6222"))
                .andExpect(jsonPath("$.data.withdrawAccountType").value("private-bank"));
        assertEquals("Annie", jdbc.queryForObject("SELECT name FROM sharer WHERE id = ?", String.class, a));
    }

    @Test
    void dashboardAndAdminDetailCountTheSharersCustomersAndOrders() throws Exception {
        String a = member("Ann", "13800000001");
        as(a, post("/api/v1/sharer/regist"));
        // The friend chain expires in 30 days and counts; the other expired a day ago and does
        // not, so customerQuantity is 1.
        chain("o-friend", a, 1, 30);
        chain("o-expired", a, 1, -1);
        // Commissions of 500 at level one and 70 at level two give totalCommission 500 + 70 = 570,
        // while only one order counts towards customerOrderQuantity.
        commission(a, 1, 500, 5000);
        commission(a, 2, 70, 700);
        as(a, get("/api/v1/sharer-summary")).andExpect(jsonPath("$.data.customerQuantity").value(1))
                .andExpect(jsonPath("$.data.customerOrderQuantity").value(1)).andExpect(jsonPath("$.data.totalCommission").value(570));
        admin(get("/api/admin/v1/sharer/get").param("id", a)).andExpect(jsonPath("$.data.customerQuantity").value(1))
                .andExpect(jsonPath("$.data.customerOrderQuantity").value(1));
        String noAccount = id();
        jdbc.update("INSERT INTO sharer (id, app_id, name, is_deleted) VALUES (?, ?, 'N', 0)", noAccount, appId);
        // A sharer with no member account cannot be opened in the admin detail.
        admin(get("/api/admin/v1/sharer/get").param("id", noAccount)).andExpect(jsonPath("$.message").value("该推广者未绑定微信账号，无法查看详细数据"));
    }

    @Test
    void adminListsSortFilterCountAndExport() throws Exception {
        // Levels and creation days are chosen so that the three sort orders give three different
        // sequences.
        String a = sharer("Ann", "13800000001", 1, "2026-01-02");
        String b = sharer("Bob", "13800000002", 2, "2026-01-01");
        String c = sharer("Cy", "13800000003", 1, "2026-01-03");
        chain("o-friend", a, 1, 30);
        commission(a, 1, 250, 2500);
        // The cached sum that the v1.1 page and export show: the update sleeps 10 s first and goes on when interrupted.
        Thread.currentThread().interrupt();
        // Calling the unproxied target runs the update on this thread, and the interrupt set just
        // before ends its wait at once.
        AopTestUtils.<DistributerCommissionService>getTargetObject(commissionService).updateSharerCommissionAmountAsync(a, appId);
        // Clears the interrupt flag so that later MockMvc calls and sleeps are not cut short.
        Thread.interrupted();
        // highLevelFirst puts Bob (level 2) first, then Cy before Ann, so equal levels fall back
        // to newest first; oldFirst and newFirst follow the creation day alone.
        for (String[] order : new String[][] {{"highLevelFirst", b, c, a}, {"oldFirst", b, a, c}, {"newFirst", c, a, b}}) {
            admin(get("/api/admin/v1/sharer/page").param("orderBy", order[0]))
                    .andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(order[1], order[2], order[3])));
        }
        // "bo" matches part of Bob's lower-cased appellation and "0002" part of his mobile, so
        // both filters match on a part here.
        admin(get("/api/admin/v1/sharer/page").param("appellation", "bo").param("mobile", "0002"))
                .andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(b)));
        // Name "n" among level-one audited sharers leaves only Ann, since Cy has no n;
        // customerQuantity 1 comes from the friend chain.
        admin(get("/api/admin/v1.1/sharer/page").param("level", "1").param("name", "n").param("auditStatus", "audited"))
                .andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(a)))
                .andExpect(jsonPath("$.data.list[0].openId").value("o-" + a)).andExpect(jsonPath("$.data.list[0].customerQuantity").value(1));
        // A level of 0 fails the positive-integer check.
        admin(get("/api/admin/v1.1/sharer/page").param("level", "0")).andExpect(jsonPath("$.message").value("参数必须是正整数"));

        // The export takes the same filters, so name Ann should give a single data row.
        byte[] xls = admin(get("/api/admin/v1.1/sharer/export").param("name", "Ann")).andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheet("推广者");
        // Only columns 0, 3 and 4 are checked, in the header row and in Ann's row.
        assertEquals("姓名|客户数|推广佣金", sheet.getRow(0).getCell(0) + "|" + sheet.getRow(0).getCell(3) + "|" + sheet.getRow(0).getCell(4));
        // The stored commission 250 is shown as ￥2.50; the last part, 2, is the row count: the
        // header plus one sharer.
        assertEquals("Ann|1|￥2.50|2", sheet.getRow(1).getCell(0) + "|" + sheet.getRow(1).getCell(3) + "|" + sheet.getRow(1).getCell(4)
                + "|" + (sheet.getLastRowNum() + 1));
    }

    @Test
    void adminChangesOnlyItsOwnAppsLevels() throws Exception {
        String other = id();
        // A level and its one condition that belong to another app, inserted directly.
        jdbc.update("INSERT INTO sharer_level (id, app_id, name, level, is_deleted) VALUES (?, 'another-app', 'B2', 2, 0)", other);
        jdbc.update("INSERT INTO sharer_level_condition (id, level_id, goal_type, goal_quantity) VALUES (?, ?, 'friends-quantity', 5)", id(), other);
        // Delete, update and get all report this level as missing to this app's admin.
        admin(post("/api/admin/v1/sharer-level/delete").param("id", other)).andExpect(jsonPath("$.message").value("该等级不存在"));
        admin(post("/api/admin/v1/sharer-level/update").param("id", other).param("name", "L2").param("goalType", "friends-quantity")
                .param("goalQuantity", "1").param("commissionRate", "1").param("commissionRate2", "1").param("level", "2"))
                .andExpect(jsonPath("$.message").value("该等级不存在"));
        admin(get("/api/admin/v1/sharer-level/get").param("id", other)).andExpect(jsonPath("$.message").value("该等级不存在"));
        // The level keeps its name and its single condition, so neither the delete nor the update
        // touched it.
        assertEquals("B2:1", jdbc.queryForObject("SELECT CONCAT(l.name, ':', COUNT(c.id)) FROM sharer_level l"
                + " JOIN sharer_level_condition c ON c.level_id = l.id WHERE l.id = ?", String.class, other));
    }

    @Test
    void sharerLevelRisesWhenAGoalIsReached() throws Exception {
        String a = member("Ann", "13800000001");
        String b = member("Bob", "13800000002");
        as(a, post("/api/v1/sharer/regist"));
        // Level 2 needs one friend, level 3 an order amount of 10, and level 4 two friends.
        level(2, "friends-quantity", 1);
        level(3, "order-amount", 10);
        level(4, "friends-quantity", 2);
        // Bob binding to Ann's open id gives Ann her first friend and starts the asynchronous rise
        // to level 2.
        as(b, post("/api/v1/sharer/bind").param("openId", "o-" + a).param("url", "/p")).andExpect(jsonPath("$.data").value("绑定推广者成功"));
        await(() -> levelOf(a) == 2);
        // An order amount of 999 stays under the goal of 10, while 999 + 1 = 1000 reaches it, so
        // the goal is compared after scaling by 100.
        commission(a, 1, 99, 999);
        calculator.calculateSharerLevelByCommission(a, appId);
        // A fixed pause, because no change is expected here and await would have nothing to wait
        // for.
        Thread.sleep(500);
        assertEquals(2, levelOf(a));
        commission(a, 1, 1, 1);
        calculator.calculateSharerLevelByCommission(a, appId);
        await(() -> levelOf(a) == 3);
        // An expired friend still counts towards level 4. TS-02 passes its sharerId where an open id is expected.
        chain("o-expired", a, 1, -1);
        // With the bare sharer id the level stays at 3; with the "o-" open id below, the live and
        // expired friends together reach level 4.
        mvc.perform(get("/api/v1/test/sharer-level/calculate").header("appId", appId).param("sharerId", a));
        Thread.sleep(500);
        assertEquals(3, levelOf(a));
        mvc.perform(get("/api/v1/test/sharer-level/calculate").header("appId", appId).param("sharerId", "o-" + a));
        await(() -> levelOf(a) == 4);
        // EH-13: the fan counter holds every chain under the sharer's open id, expired ones included.
        sharerFriendsService.updateShareFriendsQuantityAsync("o-" + a, appId);
        // The map is keyed by sharer id although the update was given the open id; 2 counts Bob's
        // live chain and the expired one.
        await(() -> Integer.valueOf(2).equals(redis.getMap("sharer-fans-quantity-" + appId).get(a)));
    }

    /**
     * Each member gets type 2 and type 3 accounts with username "o-" plus its id, which is the
     * open id that as sends in session_open_id.
     */
    private String member(String name, String mobile) {
        String id = id();
        jdbc.update("INSERT INTO member (id, app_id, name, appellation, mobile_phone_number, create_time, is_deleted) VALUES (?, ?, ?, ?, ?, NOW(), 0)",
                id, appId, name, name.toLowerCase(), mobile);
        for (int type : new int[] {2, 3}) {
            jdbc.update("INSERT INTO member_account (id, app_id, username, type, member_id, is_deleted) VALUES (?, ?, ?, ?, ?, 0)",
                    id(), appId, "o-" + id, type, id);
        }
        return id;
    }

    /**
     * Builds on member so the sharer also has accounts; day sets create_time for the sort tests.
     */
    private String sharer(String name, String mobile, int level, String day) {
        String id = member(name, mobile);
        jdbc.update("INSERT INTO sharer (id, app_id, name, mobile, level, type, status, audit_status, create_time, is_deleted)"
                + " VALUES (?, ?, ?, ?, ?, 'default', 'audited', 'audited', ?, 0)", id, appId, name, mobile, level, day);
        return id;
    }

    /**
     * days offsets expire_time from now and is negative for an already expired chain; expire_days
     * is fixed at 30, and upper_open_id is "o-" plus the sharer id.
     */
    private void chain(String openId, String sharerId, int level, int days) {
        jdbc.update("INSERT INTO share_open_id_chain (id, create_time, open_id, upper_open_id, upper_sharer_level, expire_days, expire_time, app_id)"
                + " VALUES (?, NOW(), ?, ?, ?, 30, NOW() + INTERVAL ? DAY, ?)", id(), openId, "o-" + sharerId, level, days, appId);
    }

    /**
     * Adds an ongoing sharer commission; amount and from_order_amount are stored exactly as given.
     */
    private void commission(String sharerId, int level, int amount, int orderAmount) {
        jdbc.update("INSERT INTO distributer_commission (id, app_id, distributer_id, distributer_level, amount, from_order_amount, status, type,"
                + " create_time, is_deleted) VALUES (?, ?, ?, ?, ?, ?, 'ongoing', 'sharer', NOW(), 0)",
                id(), appId, sharerId, level, amount, orderAmount);
    }

    /**
     * Creates a level through the admin route with fixed commission rates; the reply must confirm
     * the save.
     */
    private void level(int level, String goalType, int goal) throws Exception {
        admin(post("/api/admin/v1/sharer-level/insert").param("name", "L" + level).param("goalType", goalType).param("goalQuantity", "" + goal)
                .param("commissionRate", "10").param("commissionRate2", "5").param("level", "" + level)).andExpect(jsonPath("$.data").value("保存成功"));
    }

    /**
     * The list read seeds the app's conditions so the id lookup finds a row; refresh then makes
     * that condition the app's active one.
     */
    private void condition(String code) throws Exception {
        admin(get("/api/admin/v1/sharer-become-condition/list"));
        String id = jdbc.queryForObject("SELECT id FROM sharer_become_condition WHERE app_id = ? AND `condition` = ?", String.class, appId, code);
        admin(post("/api/admin/v1/sharer-become-condition-config/refresh").param("conditionId", id)).andExpect(jsonPath("$.data").value("保存成功"));
    }

    private int levelOf(String sharerId) {
        return jdbc.queryForObject("SELECT level FROM sharer WHERE id = ?", Integer.class, sharerId);
    }

    private MockHttpServletRequestBuilder regist(String body) {
        return post("/api/v1/sharer/regist").contentType(MediaType.APPLICATION_JSON).content(body);
    }

    /**
     * Sends the member id and its matching "o-" open id as session cookies, so the request acts as
     * that signed-in member.
     */
    private ResultActions as(String memberId, MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.header("appId", appId)
                .cookie(new Cookie("session_member_id", memberId), new Cookie("session_open_id", "o-" + memberId)));
    }

    /**
     * Admin calls carry only the appId and a fixed userId header, with no session cookies.
     */
    private ResultActions admin(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.header("appId", appId).header("userId", "admin-h11"));
    }
}
