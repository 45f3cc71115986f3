/*
 * Drives the order bonus flow service and the bonus HTTP endpoints against the database, then
 * checks the rows and JSON they leave behind. Helpers seed members through JDBC, build one flow
 * per upline through the service as a paid order would, and read balances back. Each member's
 * balance appears both on a row under store "0" and on the store's own row, and settling credits
 * both. Requests carry the app id header plus either a member cookie or an admin user header.
 * Asynchronous notices are checked by polling the captured console output with await instead of
 * asserting once.
 */
package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.cyvedex.exception.WegoException;
import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.model.OrderBonus;
import com.cyvedex.share.service.BonusFlowService;
import com.cyvedex.share.service.BonusService;
import com.cyvedex.share.service.DistributeConfigService;

/**
 * TS-07, BN-01 to BN-11 and the settle notice of EH-12: order bonus flows as the shop builds, settles,
 * cancels and spends them, and the member's and admin's bonus views.
 */
@ExtendWith(OutputCaptureExtension.class)
class BonusJobsTest extends JobsTestBase {

    @Autowired
    private BonusFlowService bonusFlowService;

    @Autowired
    private BonusService bonusService;

    @Autowired
    private DistributeConfigService distributeConfigService;

    /**
     * Seeds a member and one type 3 account whose username is "o-" plus the member id; the settle
     * notice assertion expects that username as the notice target.
     */
    private String member(String appellation) {
        String id = id();
        jdbc.update("INSERT INTO member (id, app_id, is_deleted, name, appellation) VALUES (?, ?, 0, ?, ?)", id, appId, appellation, appellation);
        jdbc.update("INSERT INTO member_account (id, app_id, is_deleted, username, type, member_id) VALUES (?, ?, 0, ?, 3, ?)",
                id(), appId, "o-" + id, id);
        return id;
    }

    /** As the shop does for a paid order of 100 yuan: one flow per upline, level 1 first, then inserted. */
    private List<BonusFlow> orderFlows(String orderId, String buyer, String... uplines) {
        List<BonusFlow> flows = new ArrayList<>();
        for (int i = 0; i < uplines.length; i++) {
            OrderBonus orderBonus = new OrderBonus();
            // Levels are 1-based in upline order, so uplines[0] is the direct upline.
            orderBonus.setLevel(i + 1);
            orderBonus.setMemberId(uplines[i]);
            // Every order is 10000. With the default rates the built flows come out as 200 for
            // level 1 and 100 for level 2. With a saved rate of 0.25 the flow is 2500, so the
            // build multiplies this amount by the level's rate.
            orderBonus.setAmount(10000);
            orderBonus.setOrderMemberId(buyer);
            orderBonus.setOrderId(orderId);
            orderBonus.setStoreId("s1");
            orderBonus.setAppId(appId);
            orderBonus.setDetail("订单分红");
            flows.add(bonusFlowService.buildByOrderBonus(orderBonus));
        }
        // Flows are built first and inserted in one batch afterwards; the returned objects are the
        // ones the tests later hand to finish.
        bonusFlowService.insertBatch(flows);
        return flows;
    }

    /**
     * queryForObject expects exactly one row, so a member with no balance row for that store makes
     * this throw instead of returning null.
     */
    private Integer balance(String memberId, String storeId) {
        return jdbc.queryForObject("SELECT amount FROM distribute_bonus WHERE member_id = ? AND store_id = ?", Integer.class, memberId, storeId);
    }

    private MockHttpServletRequestBuilder asMember(MockHttpServletRequestBuilder request, String memberId) {
        // Members are identified by the session_member_id cookie.
        return request.header("appId", appId).cookie(new Cookie("session_member_id", memberId));
    }

    private MockHttpServletRequestBuilder asAdmin(MockHttpServletRequestBuilder request) {
        // Admin calls are identified by the userId header.
        return request.header("appId", appId).header("userId", "admin");
    }

    @Test
    void orderBonusIsBuiltForTheUplinesSettledOnceAndNoticed(CapturedOutput output) throws Exception {
        String buyer = member("买家");
        String upline1 = member("上级");
        String upline2 = member("上上级");
        String order = id();
        orderFlows(order, buyer, upline1, upline2);
        // The 10000 order becomes 200 for the level 1 upline and 100 for level 2. Both are type 1
        // with status 0 until settled.
        assertEquals(List.of(200, 100), jdbc.queryForList(
                "SELECT amount FROM distribute_bonus_flow WHERE order_id = ? AND type = 1 AND status = 0 ORDER BY level", Integer.class, order));

        // finish returns how many flows it settled: 2 the first time, then 0, because flows
        // already settled are skipped and balances do not double.
        assertEquals(2, bonusFlowService.finish(bonusFlowService.selectListByOrderId(order)));
        assertEquals(0, bonusFlowService.finish(bonusFlowService.selectListByOrderId(order)));
        // Settling credits the same 200 to both the "0" row and the "s1" store row.
        assertEquals(200, balance(upline1, "0"));
        assertEquals(200, balance(upline1, "s1"));
        assertEquals(100, balance(upline2, "0"));
        // The notice goes out asynchronously, so the captured output is polled. Its target is the
        // account username seeded by member().
        await(() -> output.getAll().contains("DISTRIBUTE_BONUS_FINISH (service type 3) of app " + appId + " to o-" + upline2));
    }

    @Test
    void settlingTwoOrdersOfOneUplineTogetherAddsBothToItsLifetimeTotal() {
        String buyer = member("买家");
        String upline = member("上级");
        // Two separate orders each give the one upline 200, and both are settled in a single
        // finish call.
        List<BonusFlow> flows = new ArrayList<>(orderFlows(id(), buyer, upline));
        flows.addAll(orderFlows(id(), buyer, upline));
        bonusFlowService.finish(flows);
        // 200 + 200 = 400 on both the "0" and "s1" rows, ordered by store_id so "0" comes first.
        // Two flows for one member in one batch must add up, not overwrite each other.
        assertEquals(List.of(400, 400), jdbc.queryForList(
                "SELECT total_amount FROM distribute_bonus WHERE member_id = ? ORDER BY store_id", Integer.class, upline));
    }

    @Test
    void orderBonusUsesTheRatesSavedAfterStart() throws Exception {
        String buyer = member("买家");
        String upline = member("上级");
        // The rate saved through the admin endpoint applies to the next flow built: 10000 × 0.25 =
        // 2500.
        mvc.perform(asAdmin(post("/api/admin/v1/distributeConfig/insert")).param("shareLevelRate1", "0.25").param("shareLevelRate2", "0.125")
                .param("shareLevelCount", "2"));
        assertEquals(2500, orderFlows(id(), buyer, upline).get(0).getAmount());
        // The insert created one config row for this app, and the update needs its id.
        String config = jdbc.queryForObject("SELECT id FROM distribute_config WHERE app_id = ?", String.class, appId);
        mvc.perform(asAdmin(post("/api/admin/v1/distributeConfig/update")).param("id", config).param("shareLevelRate1", "0.5")
                .param("shareLevelRate2", "0.125").param("shareLevelCount", "2"));
        // After the update 10000 × 0.5 = 5000, so the updated rate replaces the first saved one.
        assertEquals(5000, orderFlows(id(), buyer, upline).get(0).getAmount());
        // A stored config that is not in the cache is read from the database.
        String other = "t-" + id();
        // A fresh app id keeps this lookup apart from the current app's config; asking for level 2
        // returns share_level_rate2.
        jdbc.update("INSERT INTO distribute_config (id, app_id, is_deleted, share_level_rate1, share_level_rate2, share_level_count)"
                + " VALUES (?, ?, 0, 0.25, 0.125, 2)", id(), other);
        assertEquals(0.125, distributeConfigService.getShareRate(other, 2));
    }

    @Test
    void cancelledOrderTakesBackOnlyTheSettledBonus() {
        String upline1 = member("上级");
        String upline2 = member("上上级");
        String unsettled = member("未结算");
        String order = id();
        String buyer = member("买家");
        // Only these first two flows are settled.
        bonusFlowService.finish(orderFlows(order, buyer, upline1, upline2));
        // A third flow for the same order and a third member stays at status 0.
        orderFlows(order, buyer, unsettled);

        bonusFlowService.cancelByOrderId(order);
        // Cancelling by order id marks all three flows -1, whether settled or not.
        assertEquals(List.of(-1, -1, -1), jdbc.queryForList("SELECT status FROM distribute_bonus_flow WHERE order_id = ?", Integer.class, order));
        // The settled 200 and 100 are taken back from both the "0" and the store rows, leaving
        // each at 0.
        assertEquals(List.of(0, 0, 0, 0), List.of(balance(upline1, "0"), balance(upline1, "s1"), balance(upline2, "0"), balance(upline2, "s1")));
        // The unsettled flow never created a balance row and cancelling creates none. Counting
        // rows avoids the throw balance() would raise on a missing row.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM distribute_bonus WHERE member_id = ?", Integer.class, unsettled));
    }

    @Test
    void chargedBonusPaysAnOrderWithinTheStoreBalance() throws Exception {
        String payer = member("会员");
        // testCharges credits 300 to the member for store s1 and records it as one settled type 4
        // flow.
        mvc.perform(asAdmin(post("/api/admin/v1/bonusFlow/testCharges")).param("memberId", payer).param("amount", "300").param("storeId", "s1"));
        assertEquals(300, balance(payer, "0"));
        assertEquals(300, balance(payer, "s1"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM distribute_bonus_flow WHERE member_id = ? AND type = 4 AND status = 1",
                Integer.class, payer));

        String order = id();
        // A negative flow amount spends bonus: 300 − 120 = 180 on both rows.
        bonusService.consumeByFlowList(List.of(bonusFlowService.buildForOrder(order, appId, "s1", payer, -120, "订单支付")));
        assertEquals(180, balance(payer, "0"));
        assertEquals(180, balance(payer, "s1"));

        String tooMuch = id();
        // 500 is more than the 180 left in s1, so the whole consumption is refused with the
        // insufficient store balance message.
        WegoException refused = assertThrows(WegoException.class, () -> bonusService.consumeByFlowList(
                List.of(bonusFlowService.buildForOrder(tooMuch, appId, "s1", payer, -500, "订单支付"))));
        assertEquals("钱包支付失败：门店收益余额不足", refused.getMessage());
        // Store s9 has no balance row at all, which gives a different message from a short
        // balance.
        refused = assertThrows(WegoException.class, () -> bonusService.consumeByFlowList(
                List.of(bonusFlowService.buildForOrder(tooMuch, appId, "s9", payer, -10, "订单支付"))));
        assertEquals("钱包支付失败：门店暂无收益", refused.getMessage());
        // Neither refused call leaves a flow for the order or changes the s1 balance.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM distribute_bonus_flow WHERE order_id = ?", Integer.class, tooMuch));
        assertEquals(180, balance(payer, "s1"));
    }

    @Test
    void memberSeesBonusTodayTeamBonusDaysAndStatistics() throws Exception {
        String buyer = member("买家");
        String upline1 = member("上级");
        String upline2 = member("上上级");
        // This chain row puts the buyer at level 2 under upline2, which myTeamBonus then counts as
        // one team user.
        jdbc.update("INSERT INTO distribute_share_chain (id, create_time, member_id, parent_id, level, app_id) VALUES (?, NOW(), ?, ?, 2, ?)",
                id(), buyer, upline2, appId);
        bonusFlowService.finish(orderFlows(id(), buyer, upline1, upline2));
        // A second, unsettled order gives upline1 another 200 at status 0, which separates settled
        // totals from pending ones below.
        orderFlows(id(), buyer, upline1);

        // amount and todayAmount are 200, so only the settled flow counts, not the pending one.
        mvc.perform(asMember(get("/api/v1/bonus/myBonus"), upline1))
                .andExpect(jsonPath("$.data.appellation").value("上级"))
                .andExpect(jsonPath("$.data.amount").value(200))
                .andExpect(jsonPath("$.data.todayAmount").value(200));
        mvc.perform(asMember(get("/api/v1/bonus/myTeamBonus"), upline2))
                .andExpect(jsonPath("$.data.teamUsers").value(1))
                .andExpect(jsonPath("$.data.todayAmount").value(100))
                .andExpect(jsonPath("$.data.totalAmount").value(100));
        // With days=2 the list runs oldest first. Index 1 is today with 200 and index 0 is the day
        // before with 0, so days without bonus are still listed.
        mvc.perform(asMember(get("/api/v1/bonus/listByDays").param("days", "2"), upline1))
                .andExpect(jsonPath("$.data[1].date").value(new SimpleDateFormat("yyyy-MM-dd").format(new Date())))
                .andExpect(jsonPath("$.data[1].amount").value(200))
                .andExpect(jsonPath("$.data[0].amount").value(0));
        // totalAmount and amount include the pending flow (200 + 200 = 400), while availableAmount
        // is only the settled 200.
        mvc.perform(asMember(get("/api/v1/bonusFlow/groupByLevel"), upline1))
                .andExpect(jsonPath("$.data.totalAmount").value(400))
                .andExpect(jsonPath("$.data.availableAmount").value(200))
                .andExpect(jsonPath("$.data.amount").value(400))
                .andExpect(jsonPath("$.data.teamAmount").value(0));
        // One settled and one new flow, none cancelled.
        mvc.perform(asMember(get("/api/v1/bonusFlow/groupByStatus"), upline1))
                .andExpect(jsonPath("$.data.successNum").value(1))
                .andExpect(jsonPath("$.data.newNum").value(1))
                .andExpect(jsonPath("$.data.cancelNum").value(0));
    }

    @Test
    void memberAndAdminPageTheFlows() throws Exception {
        String buyer = member("买家");
        String upline = member("上级");
        bonusFlowService.finish(orderFlows(id(), buyer, upline));

        // The member page fills in names: memberName is the buyer and parentMemberName is the
        // upline that earned the flow.
        mvc.perform(asMember(get("/api/v1/bonusFlow/myPage"), upline))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].memberName").value("买家"))
                .andExpect(jsonPath("$.data.list[0].parentMemberName").value("上级"));
        mvc.perform(asMember(get("/api/v1/bonusFlow/page"), upline)).andExpect(jsonPath("$.data.total").value(1));
        // statusName gives the settled flow's status as a display label.
        mvc.perform(asAdmin(get("/api/admin/v1/bonusFlow/pageFlows")).param("memberId", upline))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].appellation").value("上级"))
                .andExpect(jsonPath("$.data.list[0].statusName").value("正常"));
        mvc.perform(asAdmin(get("/api/admin/v1/bonusFlow/page")).param("memberId", upline))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].memberName").value("买家"));
        // Without a memberId the admin page reports no flows at all.
        mvc.perform(asAdmin(get("/api/admin/v1/bonusFlow/page"))).andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void historicalInitialisationCreditsThePlatformSharerByTheBuyersLevel() {
        String plain = id();
        String levelled = id();
        // Only the second buyer gets a member level row (level 1); the first has none.
        jdbc.update("INSERT INTO member_level (id, app_id, is_deleted, level, member_id) VALUES (?, ?, 0, 1, ?)", id(), appId, levelled);
        String[] orders = {id(), id()};
        String[] buyers = {plain, levelled};
        for (int i = 0; i < 2; i++) {
            // Each commission row records a 1000 order in store s1 that paid 10 to a level 1
            // sharer.
            jdbc.update("INSERT INTO distributer_commission (id, app_id, create_time, is_deleted, store_id, distributer_level, from_order_id,"
                    + " from_order_buyer, from_order_amount, from_order_type, from_order_title, amount, type)"
                    + " VALUES (?, ?, NOW(), 0, 's1', 1, ?, ?, 1000, 'mall-order', '商品', 10, 'sharer')",
                    id(), appId, orders[i], buyers[i]);
        }
        // doInitializtion turns these commission rows into bonus flows keyed by their order ids.
        bonusFlowService.doInitializtion();
        String sql = "SELECT CONCAT(member_id, ' ', level, ' ', amount, ' ', order_parent_id) FROM distribute_bonus_flow WHERE order_id = ?";
        // For the buyer without a level the flow is level 1 for 200, and one fixed id appears as
        // both member and order parent.
        assertEquals("b71d230a33a34b5ba3f7b59f21335452 1 200 b71d230a33a34b5ba3f7b59f21335452", jdbc.queryForObject(sql, String.class, orders[0]));
        // For the level 1 buyer it is level 2 for 80, with the buyer itself as order parent. The
        // buyer's level therefore decides level, amount and parent.
        assertEquals("b71d230a33a34b5ba3f7b59f21335452 2 80 " + levelled, jdbc.queryForObject(sql, String.class, orders[1]));
    }
}
