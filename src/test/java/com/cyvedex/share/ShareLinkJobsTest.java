package com.cyvedex.share;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * FL-03: a signed-in visitor's page hit with shp=1 and shpr records the share link through
 * DefaultShareFilter, ShareChainComponent.joinShare and the async ShareScheduler.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ShareLinkJobsTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private final String appId = "t-" + UUID.randomUUID();

    @Test
    void pageHitWithShareParametersRecordsTheLinkOnce() throws Exception {
        String openId = "o-" + UUID.randomUUID();
        String parent = "p-" + UUID.randomUUID();
        // Neither a visit naming the visitor as parent nor one without shp=1 is recorded.
        visit(openId, "1", openId);
        visit(openId, "0", "p-other");
        visit(openId, "1", parent);
        List<Map<String, Object>> rows = List.of();
        for (int i = 0; i < 50 && rows.isEmpty(); i++) {
            Thread.sleep(100);
            rows = jdbc.queryForList("SELECT parent_id, app_id FROM distribute_share_link WHERE member_id = ?", openId);
        }
        assertEquals(1, rows.size());
        assertEquals(parent, rows.get(0).get("parent_id"));
        assertEquals(appId, rows.get(0).get("app_id"));
    }

    private void visit(String openId, String shp, String shpr) throws Exception {
        mvc.perform(get("/api/v1/sharer-regist-field/list").header("appId", appId)
                .cookie(new Cookie("session_open_id", openId)).param("shp", shp).param("shpr", shpr));
    }
}
