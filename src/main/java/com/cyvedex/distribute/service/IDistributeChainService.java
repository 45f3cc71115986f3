/*
 * Declares how a distributer's upward chain is built, stored and queried. Chain objects are built
 * first, then saved together with a link through join. Queries return uppers by level, either with
 * or without the level-0 system virtual upper.
 */
package com.cyvedex.distribute.service;

import com.cyvedex.distribute.domain.DistributeChain;
import com.cyvedex.distribute.domain.DistributeLink;

import java.util.List;

public interface IDistributeChainService {

	public DistributeChain create(String distributerId, String upperDistributerId, int level, boolean isRoot);
	
	/**
	 * 创建一个系统虚拟上级
	 * @param distributerId
	 * @param virtualUpperDistributerId
	 * @return
	 */
	public DistributeChain createSystemVirtualChain(String distributerId, String virtualUpperDistributerId);
	
	/**
	 * 插入数据可以是null
	 * @param chainList
	 * @param link
	 */
	public void join(List<DistributeChain> chainList, DistributeLink link);

	public List<DistributeChain> listUpperChainsIncludeSystemVirtualChain(String distributerId);
	
	public List<DistributeChain> listUpperChainsExcludeSystemVirtualChain(String distributerId);
	
	public DistributeChain getNearestChainIncludeSystemVirtualChain(String distributerId);
	
	public DistributeChain getNearestChainExcludeSystemVirtualChain(String distributerId);
	
	 /**
	  * Binds the member's direct upper to the distributer found by mobile and appId, and returns
	  * an update count.
	  */
	 Integer updateUpperDistributerByDistributerPhone(String memberId,String mobile, String appId);

}
