/*
 * Loads an app's sharer configuration, which is keyed by the appId itself. On the first read for
 * an app, it creates and inserts a default configuration.
 */
package com.cyvedex.share.service;

import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.enums.SharerChainModeEnum;
import com.cyvedex.share.persistence.SharerConfigMapper;
import com.cyvedex.util.BaseDomainUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SharerConfigService extends CrudService<SharerConfig> {

    @Autowired
    private SharerConfigMapper sharerConfigMapper;

    @Override
    public CrudMapper<SharerConfig> getMapper() {
        return sharerConfigMapper;
    }

    public SharerConfig selectByAppId(String appId) {
        // The configuration's id is the appId, so each app has at most one row.
        SharerConfig config = selectById(appId);
        if(config == null) {
            config = init(appId);
        }
        return config;
    }

    private SharerConfig init(String appId) {
        SharerConfig config = new SharerConfig();
        BaseDomainUtil.initBaseDomain(config, appId);
        config.setId(appId);
        // Defaults: chains expire after 7300 days and become replaceable after 1 day, the chain
        // mode is REPLACEABLE, and commission goes to at most one level.
        config.setChainExpireDays(7300);
        config.setChainInsteadDays(1);
        config.setChainMode(SharerChainModeEnum.REPLACEABLE.value());
        config.setMaxCommissionLevel(1);
        sharerConfigMapper.insert(config);
        return config;
    }
}
