/*
 * Concrete DistributeFilter whose hook passes each referral pair that the base filter accepts
 * straight to the injected distributeTask.
 */
package com.cyvedex.distribute.filter;

import com.cyvedex.distribute.task.DistributeTask;

import org.springframework.beans.factory.annotation.Autowired;

public class DefaultDistributeFilter extends DistributeFilter{
	@Autowired
	private DistributeTask distributeTask;
	
	@Override
	protected void createDistributeRelationship(String upperDistributerId, String distributerId) {
		// Runs on the request thread, so the chain resumes only after this call returns.
		distributeTask.createDistributeRelationship(upperDistributerId, distributerId);
	}

}
