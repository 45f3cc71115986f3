package com.cyvedex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.cyvedex.web.response.StatusCode;

/**
 * What the job tests share: the one Spring context, MockMvc, the test database, a fresh app per test and random ids.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class JobsTestBase {

    protected static final int OK = StatusCode.OK.code();

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected final String appId = "t-" + id();

    /** Waits up to 10 s for what the program does asynchronously. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    /** Calls, within a request of this test's app (its appId header), what has no route of its own. */
    protected <T> T inAppRequest(Callable<T> call) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("appId", appId);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            return call.call();
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    protected static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The file server that the object storage stand-in writes under; returns the host that the pages show. */
    protected String fileHost() {
        jdbc.update("INSERT IGNORE INTO file_server (id, host, is_deleted) VALUES ('1', 'file:/tmp/cyvedex-files/', 0)");
        return jdbc.queryForObject("SELECT COALESCE(NULLIF(cdn, ''), host) FROM file_server WHERE id = '1'", String.class);
    }

    /** A mini-program of the app (service type 3) and the file server, which the mini-program codes need. */
    protected void miniProgram() {
        jdbc.update("INSERT INTO wx_app (id, app_id, create_time, is_deleted, name, service_type, wx_app_id, wx_app_secret)"
                + " VALUES (?, ?, NOW(), 0, '小程序', 3, 'wx1', 's1')", id(), appId);
        fileHost();
    }
}
