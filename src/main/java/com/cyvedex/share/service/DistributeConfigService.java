/*
 * Keeps each app's multi-level distribution rate settings in the database and mirrors them into
 * Redis under DistributeConfig.CACHE_PRE plus the appId. Writes go through the inherited insert
 * and update and then refresh the cache. getConfig reads Redis first, then the table, and finally
 * falls back to built-in defaults, which it does not save. invoking loads every non-deleted row
 * into Redis when the InitializingBeanHandler hook runs, and getShareRate picks one level's rate
 * from whatever getConfig resolves.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.redis.SimpleRedisTemplate;
import com.cyvedex.service.BaseService;
import com.cyvedex.service.InitializingBeanHandler;
import com.cyvedex.share.domain.DistributeConfig;
import com.cyvedex.share.persistence.DistributeConfigMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Service;

@Service
public class DistributeConfigService extends BaseService<DistributeConfig> implements InitializingBeanHandler {

    @Autowired
    private DistributeConfigMapper mapper;

    @Autowired
    private SimpleRedisTemplate simpleRedisTemplate;

    @Override
    public CrudMapper<DistributeConfig> getMapper() {
        return mapper;
    }

    @Override
    public int insert(DistributeConfig model) {
        // The cache is written whatever row count the insert returns.
        int row = super.insert(model);
        setCache(model);
        return row;
    }

    @Override
    public int update(DistributeConfig model) {
        int row = super.update(model);
        // Redis is refreshed only when at least one row was updated, so an update that matched
        // nothing leaves the cached copy untouched.
        if (row > 0) {
            setCache(model);
        }
        return row;
    }

    public DistributeConfig selectByAppId(String appId) {
        JpaCriteria criteria = JpaCriteria.builder()
                .eq("appId", appId)
                .eq("isDeleted", false);
        return mapper.select(criteria);
    }

    /**
     * Levels 1, 2 and 3 map to their own rate fields, and any other level gives 0. With the
     * built-in defaults, level 1 yields 0.02 and level 2 yields 0.01.
     */
    public double getShareRate(String appId, int level) {
        DistributeConfig config = this.getConfig(appId);
        if(level == 1) {
            return config.getShareLevelRate1();
        }else if (level == 2) {
            return config.getShareLevelRate2();
        }else if (level == 3) {
            return config.getShareLevelRate3();
        }
        return 0;
    }
    
    /**
     * 获取分销级别配置
     * @param appId
     * @return
     */
    public DistributeConfig getConfig(String appId) {
        // A Redis hit skips the database. On a miss, the value read by selectByAppId is not
        // written back to the cache here.
        DistributeConfig config = this.getCache(appId);
        if(config == null){
            config = this.selectByAppId(appId);
        }
        // When neither Redis nor the table has a config, a fresh default object is returned, so
        // this method does not return null.
        if(config == null){
            return initDistributeConfig(appId);
        }else {
            return config;
        }
    }
    
    
	@Override
    public void invoking() {
    	// A BadSqlGrammarException, such as a missing table or column, is caught and printed so
    	// the hook finishes; any other exception propagates.
    	try {
			List<DistributeConfig> lists = mapper.selectList(JpaCriteria.builder().eq("isDeleted", false));
	        if(lists != null && lists.size() > 0) {
	            for(DistributeConfig config : lists) {
	                setCache(config);
	            }
	        }
		} catch (BadSqlGrammarException e) {
			System.out.println("加载分销配置失败，可能是表不存在或缺少字段");
		}
    }

    public void setCache(DistributeConfig config) {
        simpleRedisTemplate.set(DistributeConfig.CACHE_PRE + config.getAppId(), config);
    }

    public DistributeConfig getCache(String appId) {
        return simpleRedisTemplate.get(DistributeConfig.CACHE_PRE + appId, DistributeConfig.class);
    }
    
    /**
     * The defaults are a depth of 2 levels, 2% at level 1 and 1% at level 2. Nothing sets a level
     * 3 rate.
     */
    private DistributeConfig initDistributeConfig(String appId) {
        DistributeConfig config = new DistributeConfig();
        config.setAppId(appId);
        config.setShareLevelRate1(0.02);
        config.setShareLevelRate2(0.01);
        config.setShareLevelCount(2);
        return config;
    }

}
