/*
 * Builds a direct distributer-to-upper link, and finds one by that exact pair.
 */
package com.cyvedex.distribute.service;

import com.cyvedex.distribute.domain.DistributeLink;

public interface IDistributeLinkService {

	public DistributeLink create(String distributerId, String upperDistributerId);
	
	public DistributeLink select(String distributerId, String upperDistributerId);
}
