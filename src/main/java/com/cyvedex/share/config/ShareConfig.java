/*
 * Reads the member.bonus.version property from the Spring environment to tell whether the v2 bonus
 * scheme is on; setEnv lets the environment be replaced outside injection.
 */
package com.cyvedex.share.config;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class ShareConfig {
	@Autowired
	private Environment env;

	/**
	 * The comparison is exact, so a missing property or "V2" yields false.
	 */
	public boolean isBonusV2() {
		String version = env.getProperty("member.bonus.version");
		return StringUtils.equals("v2", version);
	}

	public void setEnv(Environment env) {
		this.env = env;
	}
	
}
