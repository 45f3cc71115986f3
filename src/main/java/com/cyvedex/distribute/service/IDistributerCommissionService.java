package com.cyvedex.distribute.service;

import com.cyvedex.distribute.domain.DistributerCommission;

public interface IDistributerCommissionService {

	/**
	 * Builds one commission record for distributerId, coming from an order placed by orderBuyer.
	 */
	public DistributerCommission create(String distributerId,int distributerLevel,int amount, String orderId,
			 String orderNumber,int orderAmount, String orderBuyer,String storeId);
	
}
