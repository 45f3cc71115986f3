package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.cyvedex.JobsTestBase;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;

/**
 * FL-03 with EH-11: a signed-in visitor's page hit with shp=1 and shpr records the share link through
 * DefaultShareFilter, ShareChainComponent.joinShare and the async ShareScheduler, which notifies the handlers.
 */
class ShareLinkJobsTest extends JobsTestBase {

    @Test
    void pageHitWithShareParametersRecordsTheLinkOnce() throws Exception {
        String openId = "o-" + id();
        String parent = "p-" + id();
        // Neither a visit naming the visitor as parent nor one without shp=1 is recorded.
        visit(openId, "1", openId);
        visit(openId, "0", "p-other");
        visit(openId, "1", parent);
        // EH-11: the visit is handed to the ShareChainHandlers after the link is saved.
        await(() -> ShareChainHandlerRecorder.CALLS.stream().anyMatch(p -> openId.equals(p.getOpenId()) && parent.equals(p.getParentId())));
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT parent_id, app_id FROM distribute_share_link WHERE member_id = ?", openId);
        assertEquals(1, rows.size());
        assertEquals(parent, rows.get(0).get("parent_id"));
        assertEquals(appId, rows.get(0).get("app_id"));
    }

    private void visit(String openId, String shp, String shpr) throws Exception {
        mvc.perform(get("/api/v1/sharer-regist-field/list").header("appId", appId)
                .cookie(new Cookie("session_open_id", openId)).param("shp", shp).param("shpr", shpr));
    }
}
