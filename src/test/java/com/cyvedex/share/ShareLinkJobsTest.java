/*
 * Checks two things: the share link that an ordinary page hit records for a visitor signed in
 * through the session_open_id cookie, and the first-fans listing. Visits are sent to the
 * registration-field list route with shp and shpr as query parameters. The link and the handler
 * call happen asynchronously, so the first test polls ShareChainHandlerRecorder.CALLS with await
 * before reading distribute_share_link. The fans test inserts links directly and then asks for the
 * fans of the caller or of one of its fans.
 */
package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.cyvedex.JobsTestBase;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * FL-03 with EH-11: a signed-in visitor's page hit with shp=1 and shpr records the share link through
 * DefaultShareFilter, ShareChainComponent.joinShare and the async ShareScheduler, which notifies the handlers;
 * SC-06 first fans.
 */
class ShareLinkJobsTest extends JobsTestBase {

    @Test
    void pageHitWithShareParametersRecordsTheLinkOnce() throws Exception {
        // Prefixed random ids make the member_id lookup below match only this test's rows.
        String openId = "o-" + id();
        String parent = "p-" + id();
        // Neither a visit naming the visitor as parent nor one without shp=1 is recorded.
        visit(openId, "1", openId);
        // The visitor is named in the cookie, but shp is 0, so this hit must not count even though
        // the parent differs from the visitor.
        visit(openId, "0", "p-other");
        // Only this third visit carries both shp=1 and a parent other than the visitor, so exactly
        // one row is expected.
        visit(openId, "1", parent);
        // EH-11: the visit is handed to the ShareChainHandlers after the link is saved.
        await(() -> ShareChainHandlerRecorder.CALLS.stream().anyMatch(p -> openId.equals(p.getOpenId()) && parent.equals(p.getParentId())));
        // Read only after the handler call has been seen, since the link is saved before the
        // handlers are notified.
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT parent_id, app_id FROM distribute_share_link WHERE member_id = ?", openId);
        // A count of one also shows that the recorded visit was not stored twice.
        assertEquals(1, rows.size());
        assertEquals(parent, rows.get(0).get("parent_id"));
        // The row takes the app id from the request header.
        assertEquals(appId, rows.get(0).get("app_id"));
    }

    @Test
    void firstFansAreListedForTheCallerAndItsFansOnly() throws Exception {
        String me = "o-" + id();
        String fan = "o-" + id();
        String other = "o-" + id();
        String fanOfFan = "o-" + id();
        // Three links: fan under me, fanOfFan under fan, and an unrelated member under other, so
        // each query has one right answer and at least one row it must leave out.
        for (String[] link : new String[][] {{fan, me}, {fanOfFan, fan}, {"o-" + id(), other}}) {
            jdbc.update("INSERT INTO distribute_share_link (id, create_time, member_id, parent_id, app_id) VALUES (?, NOW(), ?, ?, ?)",
                    id(), link[0], link[1], appId);
        }
        // Without a session cookie the route answers with code 401.
        mvc.perform(get("/api/v1/shareLink/pageFirstFans").header("appId", appId).param("parentId", other)).andExpect(jsonPath("$.code").value(401));
        // Asking for the fans of a member who is not the caller's fan is refused.
        fans(me, other).andExpect(jsonPath("$.message").value("该用户不是您的粉丝"));
        // An empty parentId lists the caller's own direct fans: fan only, not fanOfFan.
        fans(me, "").andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(fan)));
        // Naming one of the caller's fans lists that fan's own fans, one level down.
        fans(me, fan).andExpect(jsonPath("$.data.list[*].id").value(Matchers.contains(fanOfFan)));
    }

    /**
     * Sends the caller's open id as a cookie; parentId selects whose fans are listed.
     */
    private ResultActions fans(String openId, String parentId) throws Exception {
        return mvc.perform(get("/api/v1/shareLink/pageFirstFans").header("appId", appId)
                .cookie(new Cookie("session_open_id", openId)).param("parentId", parentId));
    }

    /**
     * The registration-field list route serves only as a page to hit; shp and shpr ride on it as
     * query parameters next to the visitor's session_open_id cookie.
     */
    private void visit(String openId, String shp, String shpr) throws Exception {
        mvc.perform(get("/api/v1/sharer-regist-field/list").header("appId", appId)
                .cookie(new Cookie("session_open_id", openId)).param("shp", shp).param("shpr", shpr));
    }
}
