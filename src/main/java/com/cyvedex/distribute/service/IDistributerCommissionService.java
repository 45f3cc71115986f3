package com.cyvedex.distribute.service;

import com.cyvedex.distribute.domain.DistributerCommission;

public interface IDistributerCommissionService {

	/**
	 * Builds one commission record for distributerId, coming from an order placed by fromMemberId.
	 */
	public DistributerCommission create(String distributerId,int fromLevel,int toLevel, String orderId,
			 String fromMemberId,int commission, String commissionType,String appendInfo);
	
}
