/*
 * Loads the single commission configuration of an app, using the appId itself as the row's primary
 * key. When no row exists, a default configuration is built, inserted and returned, so callers
 * always get a non-null config after the first call. The mapper also serves the inherited CRUD
 * operations through getMapper.
 */
package com.cyvedex.distribute.service.impl;

import com.cyvedex.distribute.domain.DistributerCommissionConfig;
import com.cyvedex.distribute.enums.TransferWayEnum;
import com.cyvedex.distribute.persistence.DistributerCommissionConfigMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.util.BaseDomainUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributerCommissionConfigService extends CrudService<DistributerCommissionConfig> {

	@Autowired
	private DistributerCommissionConfigMapper mapper;
	
	public DistributerCommissionConfig select(String appId) {
		// The lookup is by id because initConfig stores each app's config with id equal to its
		// appId.
		DistributerCommissionConfig config = mapper.selectById(appId);
		if(config == null) {
			return initConfig(appId);
		}
		return config;
	}
	
	private DistributerCommissionConfig initConfig(String appId) {
		DistributerCommissionConfig config = new DistributerCommissionConfig();
		BaseDomainUtil.initBaseDomain(config, appId);
		// The id is set to the appId after the base-domain setup so that the id lookup in select
		// finds this row later.
		config.setId(appId);
		config.setActivityCommissionRate1(1000);
		config.setActivityCommissionFrozenHours(360);
		config.setCourseCommissionRate1(1000);
		config.setCourseCommissionFrozenHours(360);
		config.setOrderCommissionRate1(1000);
		config.setOrderCommissionFrozenHours(360);
		config.setMinPoundage(1);
		config.setMinWithdrawAmount(1);
		config.setPoundageRate(10);
		// The defaults are manual transfer, audited order commissions, and no simultaneous payout
		// of distributer and sharer commissions.
		config.setTransferWay(TransferWayEnum.MANUAL.value());
		config.setGiveDistributerAndSharerCommissionAtSameTime(false);
		config.setOrderCommissionNeedAudit(true);
		
		// Persisting the defaults means only the first call for an app creates a row; later calls
		// read it back.
		mapper.insert(config);
		return config;
	}
	
    @Override
    public CrudMapper<DistributerCommissionConfig> getMapper() {
        return this.mapper;
    }

}
