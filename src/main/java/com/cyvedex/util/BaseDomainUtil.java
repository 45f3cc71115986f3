package com.cyvedex.util;

import com.cyvedex.domain.BaseDomain;

import java.util.Date;
import java.util.UUID;

public class BaseDomainUtil {

    /**
     * Prepares a new row: a new 32-character id, the tenant, creation and update time now, not deleted.
     */
    public static void initBaseDomain(BaseDomain domain, String appId) {
        Date now = new Date();
        domain.setId(UUID.randomUUID().toString().replace("-", ""));
        domain.setAppId(appId);
        domain.setCreateTime(now);
        domain.setUpdateTime(now);
        domain.setIsDeleted(false);
    }
}
