/*
 * Tests commission granting, cancelling, settling, listing and exporting, partly by calling the
 * handler and scheduler beans directly, unwrapped with AopTestUtils to their targets, and partly
 * through MockMvc routes. Before each test, seed makes members A and B, turns A into an audited
 * sharer and distributer, stores a level-1 sharer rate of 50, a second-level rate of 10 and a
 * point rate of 30, chains B under A in both the share and the distribute chain, enables the
 * share-activity ability, and sets the commission config to pay both roles with no freeze and no
 * audit. The assertions read distributer_commission, points_flow and wallet_flow through jdbc.
 */
package com.cyvedex.distribute;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;
import com.cyvedex.base.component.ActivitySignPaySubscriber;
import com.cyvedex.distribute.component.ActivityCommissionHandler;
import com.cyvedex.distribute.component.DefaultMallOrderDistributeHandler;
import com.cyvedex.distribute.handler.MallOrderDistributeHandler;
import com.cyvedex.distribute.scheduler.DistributerCommissionScheduler;
import com.cyvedex.distribute.service.impl.DistributerCommissionConfigService;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.servlet.http.Cookie;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

/**
 * EH-01…EH-07 (granting, cancelling and settling commissions as the shop calls them), CM-01…CM-04 (lists and export),
 * ST-01/ST-02 (commissions to the wallet), TS-01, TS-05, TS-06. B is bound under A as sharer and salesperson.
 */
class CommissionJobsTest extends JobsTestBase {

    /**
     * The test unwraps this bean to ActivityCommissionHandler, so its target has to be of that
     * class.
     */
    @Autowired
    private ActivitySignPaySubscriber activityHandler;
    @Autowired
    private MallOrderDistributeHandler mallHandler;
    @Autowired
    private DistributerCommissionScheduler scheduler;
    @Autowired
    private DistributerCommissionConfigService configService;

    /**
     * Open ids of A and B; the member ids below append "-m" the same way member() does.
     */
    private final String a = "o-" + id().substring(16);
    private final String b = "o-" + id().substring(16);
    private final String am = a + "-m";
    private final String bm = b + "-m";
    /**
     * Cookies that make web requests act as member A.
     */
    private final Cookie[] asA = {new Cookie("session_member_id", am), new Cookie("session_open_id", a)};

    @BeforeEach
    void seed() {
        member(a, "A", "13800000001");
        member(b, "B", "13800000002");
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted, name, mobile, level, status, audit_status)"
                + " VALUES (?, ?, 0, '甲推广', '13911110000', 1, 'audited', 'audited')", am, appId);
        jdbc.update("INSERT INTO distributer (id, app_id, is_deleted, name, mobile, status) VALUES (?, ?, 0, '甲销售', '13922220000', 'audited')", am, appId);
        // Rates are percentages: with 50, a sharer base of 500 gives 250, and with 30, 100 points
        // give 30.
        jdbc.update("INSERT INTO sharer_level (id, app_id, is_deleted, level, commission_rate, commission_rate2, point_rate) VALUES (?, ?, 0, 1, 50, 10, 30)", id(), appId);
        // B is under A at sharer level 1, and the link stays valid for a day.
        jdbc.update("INSERT INTO share_open_id_chain (id, create_time, open_id, upper_open_id, upper_sharer_level, expire_time, app_id)"
                + " VALUES (?, NOW(), ?, ?, 1, NOW() + INTERVAL 1 DAY, ?)", id(), b, a, appId);
        jdbc.update("INSERT INTO distribute_open_id_chain (id, create_time, open_id, upper_open_id, upper_distributer_level) VALUES (?, NOW(), ?, ?, 1)", id(), b, a);
        jdbc.update("INSERT INTO app_ability (id, app_id, is_deleted, code) VALUES (?, ?, 0, 'share-activity')", id(), appId);
        // The config is selected for the app before its row is updated below.
        configService.select(appId);
        // Same-time payment is on, freezes are zero and order commissions need no audit, so grants
        // show up at once.
        jdbc.update("UPDATE distributer_commission_config SET give_distributer_and_sharer_commission_at_same_time = 1,"
                + " activity_commission_frozen_hours = 0, order_commission_frozen_hours = 0, order_commission_need_audit = 0 WHERE id = ?", appId);
    }

    private void member(String openId, String appellation, String mobile) {
        jdbc.update("INSERT INTO member (id, app_id, is_deleted, name, appellation, head_image, mobile_phone_number) VALUES (?, ?, 0, ?, ?, 'http://img', ?)",
                openId + "-m", appId, appellation + "名", appellation, mobile);
        // Links open id to member id through an account row of type 3.
        jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, 3, ?)", id(), appId, openId, openId + "-m");
    }

    /** A commission of A's from an order of B's, frozen for 360 h, so a scheduler run leaves it alone. */
    private String commission(String type, int level, String status, String title, String number, int amount) {
        String id = id();
        // Audited a day ago with a 360 h delay, so the transfer is not due yet; amounts are in
        // hundredths, as 250 is exported as 2.50.
        jdbc.update("INSERT INTO distributer_commission (id, app_id, create_time, is_deleted, distributer_id, distributer_level, from_order_id,"
                + " from_order_number, from_order_buyer, from_order_buyer_open_id, from_order_type, from_order_title, amount, status, audit_status,"
                + " audit_time, transfer_delay_hours, type) VALUES (?, ?, NOW(), 0, ?, ?, ?, ?, ?, ?, 'activity-sign', ?, ?, ?, 'audited',"
                + " NOW() - INTERVAL 1 DAY, 360, ?)", id, appId, am, level, id(), number, bm, b, title, amount, status, type);
        return id;
    }

    private int count(String sql, Object... args) {
        // COUNT and COALESCE never return null, so unboxing to int is sound for these queries.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    private int sum(String table, String userId, String businessId) {
        // businessId is a LIKE pattern, so "%" sums every flow of the user.
        return count("SELECT COALESCE(SUM(amount), 0) FROM " + table + " WHERE user_id = ? AND business_id LIKE ?", userId, businessId);
    }

    private List<String> grants(String orderId) {
        // CONCAT_WS skips NULL columns, so the trailing ":" in an expected value means an empty
        // order number, not a missing one.
        return jdbc.queryForList("SELECT CONCAT_WS(':', type, amount, status, store_id, from_order_number) FROM distributer_commission"
                + " WHERE from_order_id = ? AND distributer_id = ? AND audit_status = 'audited' ORDER BY type", String.class, orderId, am);
    }

    @Test
    void activitySignUpPaidGrantsCommissionsAndPointsAndARefundTakesThemBack() throws Exception {
        // Calls the unwrapped target so the grant runs on this thread and can be asserted at once.
        ActivityCommissionHandler handler = AopTestUtils.getTargetObject(activityHandler);
        String sign = id();
        handler.subscribeActivitySignPay(1000, 1000, 200, 500, 100, false, "Camp", "img", bm, sign, appId);
        // The 250 and 30 equal the seeded 50% and 30% rates applied to the 500 and 100 arguments.
        assertEquals(List.of("distributer:200:ongoing:" + appId + ":-", "sharer:250:ongoing:" + appId + ":"), grants(sign));
        assertEquals(30, sum("points_flow", am, sign));
        // Without the share-activity ability nothing is granted.
        handler.subscribeActivitySignPay(1000, 1000, 200, 500, 100, false, "Camp", "img", bm, sign + "x", "app-h10-closed");
        assertEquals(0, count("SELECT COUNT(*) FROM distributer_commission WHERE from_order_id = ?", sign + "x"));

        // The refund goes through the proxy, so the cancellation is polled for.
        activityHandler.subscribeActivitySignRefund(sign, "Camp", bm, appId);
        await(() -> count("SELECT COUNT(*) FROM distributer_commission WHERE from_order_id = ? AND status = 'cancel' AND note = 'Camp活动报名取消'", sign) == 2);
        // Points are reclaimed by a deduct flow (here a sign-up that earned points only).
        String pointsOnly = id();
        // Null commission arguments leave only the points part of the grant.
        handler.subscribeActivitySignPay(1000, 1000, null, null, 100, null, "Camp", "img", bm, pointsOnly, appId);
        handler.subscribeActivitySignRefund(pointsOnly, "Camp", bm, appId);
        // The refund adds a -30 flow and does not delete the +30 one.
        assertEquals(List.of(-30, 30), jdbc.queryForList("SELECT amount FROM points_flow WHERE business_id = ? ORDER BY amount", Integer.class, pointsOnly));
    }

    @Test
    void testRoutesGiveAnActivityCommissionAndCancelNothing() throws Exception {
        // Turns off paying both roles at once for this test only.
        jdbc.update("UPDATE distributer_commission_config SET give_distributer_and_sharer_commission_at_same_time = 0 WHERE id = ?", appId);
        mvc.perform(get("/api/v1/test/give-activity-commission").header("appId", appId).param("activityAmount", "1000").param("memberId", bm))
                .andExpect(jsonPath("$.code").value(OK));
        // The test route makes its own sign id starting with "testsignid-", so points are summed
        // by pattern.
        await(() -> sum("points_flow", am, "testsignid-%") == 30);
        // A is also B's salesperson, and the config does not pay both at once: no sharer commission.
        String sign = jdbc.queryForObject("SELECT from_order_id FROM distributer_commission WHERE distributer_id = ?", String.class, am);
        assertEquals(List.of("distributer:200:ongoing:" + appId + ":-"), grants(sign));

        mvc.perform(get("/api/v1/test/cancel-activity-commission").header("appId", appId).param("signId", sign).param("activityTitle", "虚空活动"))
                .andExpect(jsonPath("$.code").value(OK));
        // The cancel route refuses a request without signId.
        mvc.perform(get("/api/v1/test/cancel-activity-commission").header("appId", appId).param("activityTitle", "虚空活动"))
                .andExpect(jsonPath("$.message").value("报名记录id不能为空"));
        // After the cancel call the commission is still ongoing.
        assertEquals(List.of("distributer:200:ongoing:" + appId + ":-"), grants(sign));
    }

    @Test
    void mallOrderEventsGrantSettleAndCancelCommissions() throws Exception {
        DefaultMallOrderDistributeHandler handler = AopTestUtils.getTargetObject(mallHandler);
        String order = id();
        String store = "store-" + id();
        // The sharer share is 300, 50% of 600, and is booked against the store with order number
        // NO-1.
        handler.giveSharerCommission(600, 3000, "NO-1", order, "Goods", "url", bm, appId, store);
        handler.giveDistributerCommission(100, 3000, order, "Goods", "url", bm, appId);
        // 100 points at the 30% point rate give 30.
        handler.giveSharerPoint(100, bm, appId, order, "Goods");
        // A buyer without an open id earns nobody anything.
        handler.giveSharerCommission(600, 3000, "NO-1", order, "Goods", "url", "nobody", appId, store);
        assertEquals(List.of("distributer:100:ongoing:" + appId + ":-", "sharer:300:ongoing:" + store + ":NO-1"), grants(order));
        assertEquals(30, sum("points_flow", am, order));

        // Finishing the order moves both commissions to ready and debits their payers: the store
        // 300, the app 100.
        handler.onOrderFinish(order, appId);
        assertEquals(List.of("distributer:100:ready:" + appId + ":-", "sharer:300:ready:" + store + ":NO-1"), grants(order));
        assertEquals(-300, sum("wallet_flow", store, order));
        assertEquals(-100, sum("wallet_flow", appId, order));
        // The scheduler moves ready mall commissions to finish and credits A 400, the sum of 300
        // and 100.
        AopTestUtils.<DistributerCommissionScheduler>getTargetObject(scheduler).transferMallOrderCommissionToWallet();
        assertEquals(List.of("distributer:100:finish:" + appId + ":-", "sharer:300:finish:" + store + ":NO-1"), grants(order));
        assertEquals(400, sum("wallet_flow", am, order));

        String cancelled = id();
        handler.giveDistributerCommission(100, 3000, cancelled, "Goods", "url", bm, appId);
        // Cancelling through the proxy is checked by polling for the cancel status and note.
        mallHandler.cancelDistributerCommission(cancelled);
        await(() -> count("SELECT COUNT(*) FROM distributer_commission WHERE from_order_id = ? AND status = 'cancel' AND note = '订单取消'", cancelled) == 1);
        // The commission sums are refreshed on the executor, not on the cancelling thread.
        handler.giveDistributerCommission(100, 3000, cancelled + "2", "Goods", "url", bm, appId);
        long start = System.currentTimeMillis();
        handler.cancelDistributerCommission(cancelled + "2");
        // The direct call must return in well under 5 s.
        assertTrue(System.currentTimeMillis() - start < 5000);

        // C buys under B, who is under A: with two paid levels A gets its commissionRate2 (10%) as level 2.
        String c = "o-" + id().substring(16);
        member(c, "C", "13800000003");
        // B becomes a level-1 sharer so that C's order has two paid levels.
        jdbc.update("INSERT INTO sharer (id, app_id, is_deleted, level) VALUES (?, ?, 0, 1)", bm, appId);
        jdbc.update("INSERT INTO share_open_id_chain (id, create_time, open_id, upper_open_id, upper_sharer_level, expire_time, app_id) VALUES"
                + " (?, NOW(), ?, ?, 1, NOW() + INTERVAL 1 DAY, ?), (?, NOW(), ?, ?, 2, NOW() + INTERVAL 1 DAY, ?)", id(), c, b, appId, id(), c, a, appId);
        // Allows commission at the second level.
        jdbc.update("UPDATE sharer_config SET max_commission_level = 2 WHERE id = ?", appId);
        String order2 = id();
        handler.giveSharerCommission(600, 3000, "NO-2", order2, "Goods", "url", c + "-m", appId, store);
        // B gets 300, 50% of 600, at level 1; A gets 60, 10% of 600, at level 2; both rows carry B
        // as the level-1 open id.
        assertEquals(List.of("1:300:" + bm, "2:60:" + am), jdbc.queryForList("SELECT CONCAT_WS(':', distributer_level, amount, distributer_id)"
                + " FROM distributer_commission WHERE from_order_id = ? AND level1_open_id = ? ORDER BY distributer_level", String.class, order2, b));
    }

    @Test
    void dueActivityCommissionsMoveToTheWallet() throws Exception {
        String due = commission("sharer", 1, "ongoing", "Due", "N-1", 250);
        // Only this commission has its delay removed, so only it is due.
        jdbc.update("UPDATE distributer_commission SET transfer_delay_hours = 0 WHERE id = ?", due);
        String frozen = commission("sharer", 1, "ongoing", "Frozen", "N-2", 120);
        mvc.perform(get("/api/v1/test/distributer/scheduler/transfer-commission")).andExpect(jsonPath("$.code").value(OK));
        String status = "SELECT status FROM distributer_commission WHERE id = ?";
        // The route's transfer is polled for until the due commission is finished.
        await(() -> "finish".equals(jdbc.queryForObject(status, String.class, due)));
        assertEquals("ongoing", jdbc.queryForObject(status, String.class, frozen));
        // Only the due 250 reaches A's wallet; the frozen 120 stays ongoing.
        assertEquals(250, sum("wallet_flow", am, "%"));
    }

    @Test
    void commissionListsForTheMemberAndTheAdminAndTheExport() throws Exception {
        // Three sharer commissions, one at level 2, and one distributer commission, all earned by
        // A from B.
        commission("sharer", 1, "ongoing", "Alpha", "N-1", 250);
        commission("sharer", 1, "finish", "Beta", "N-2", 120);
        commission("sharer", 2, "ongoing", "Deep", "N-3", 10);
        commission("distributer", 1, "ongoing", "Gamma", "N-9", 200);

        // CM-01: only level 1, with the member's filters.
        mvc.perform(get("/api/v1/sharer-commission/page").header("appId", appId).cookie(asA))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[*].fromOrderTitle", containsInAnyOrder("Alpha", "Beta")));
        // The title filter matches a part of it, and with status ongoing only Alpha remains.
        mvc.perform(get("/api/v1/sharer-commission/page").header("appId", appId).cookie(asA).param("fromOrderTitle", "lph").param("status", "ongoing"))
                .andExpect(jsonPath("$.data.total").value(1));
        mvc.perform(get("/api/v1/distributer-commission/page").header("appId", appId).cookie(asA))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].fromOrderTitle").value("Gamma"));
        // CM-02: the earner's sharer or distributer name and mobile.
        mvc.perform(get("/api/admin/v1/distributer-commission/page").header("appId", appId).param("name", "甲推").param("mobile", "1391111")
                        .param("appellation", "A").param("status", "finish"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].buyerAppellation").value("B"));
        // "甲推" matches the sharer name but not the distributer name, so the distributer-type page
        // finds nothing.
        mvc.perform(get("/api/admin/v1/distributer-commission/page").header("appId", appId).param("type", "distributer").param("name", "甲推"))
                .andExpect(jsonPath("$.data.total").value(0));
        // CM-03: order number, buyer appellation.
        mvc.perform(get("/api/admin/v1.1/distributer-commission/page").header("appId", appId).param("type", "distributer").param("fromOrderNumber", "N-9")
                        .param("name", "甲销").param("appellation", "B"))
                .andExpect(jsonPath("$.data.total").value(1));
        // A is the earner, not the buyer, so filtering on buyer appellation A finds nothing.
        mvc.perform(get("/api/admin/v1.1/distributer-commission/page").header("appId", appId).param("appellation", "A"))
                .andExpect(jsonPath("$.data.total").value(0));

        // CM-04
        byte[] xls = mvc.perform(get("/api/admin/v1.1/distributer-commission/export").header("appId", appId).param("status", "ongoing"))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheet("推广订单");
        // getLastRowNum is zero-based, so 1 means a header plus a single data row, Alpha, among
        // the three ongoing commissions.
        assertEquals(1, sheet.getLastRowNum());
        StringBuilder line = new StringBuilder();
        for (Row row : sheet) {
            // Joins every cell of every row with '|' so the data row can be matched as one string.
            row.forEach(cell -> line.append(new DataFormatter().formatCellValue(cell)).append('|'));
        }
        // The amount 250 appears as 2.50, next to B's mobile and A's sharer name, level and
        // mobile.
        assertTrue(line.toString().endsWith("|B13800000002|甲推广1级推广员|13911110000|活动报名|Alpha|2.50||进行中|"), line.toString());
    }
}
