/*
 * Base admin controller for channel dealers: it creates a channel together with its login account
 * after uniqueness checks, updates names with an optional cascade, pages and fetches channels, and
 * forwards logins. Services come from abstract getters implemented by subclasses, while the login
 * service and environment are injected. When the phoneDisplay property is true, listed mobile
 * numbers are masked in place before the page is returned.
 */
package com.cyvedex.channel.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.authority.domain.SysAccount;
import com.cyvedex.authority.enums.SysAccountTypeEnum;
import com.cyvedex.authority.service.LoginService;
import com.cyvedex.authority.service.SysAccountService;
import com.cyvedex.channel.domain.Channel;
import com.cyvedex.channel.domain.ChannelAccount;
import com.cyvedex.channel.service.ChannelAccountService;
import com.cyvedex.channel.service.ChannelService;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

/**
 * 渠道商管理 后台控制器
 * 
 * <pre>
 * 此类实现渠道商的添加、修改、列表查询
 */
public abstract class ChannelControllerSupport extends SimpleController {
    @Autowired
    private LoginService loginService;

    @Autowired
    private Environment environment;

    /**
     * Two uniqueness checks run before anything is written: the mobile against existing
     * channel-account usernames, then the login username among system accounts of the
     * channel-account type in this app.
     */
    public RestResponse insert(String name, String mobile, String channelName, String username, String password, String channelRoleId) {
        String appId = getAppId();
        this.checkInsertParam(name, mobile, channelName, username, password);

        ChannelAccountService accountService = getChannelAccountService();
        ChannelService service = getChannelService();
        SysAccountService sysAccountService = getSysAccountService();

        ChannelAccount mobileAccount = accountService.selectByUsername(mobile, appId);
        Checker.checkCondition(mobileAccount != null, "渠道商手机[" + mobile + "]已被使用，请重新输入");

        int accountType = SysAccountTypeEnum.CHANNEL_ACCOUNT.value();
        SysAccount existSysAccount = sysAccountService.selectByUsername(username, accountType, appId);
        Checker.checkCondition(existSysAccount != null, "渠道商用户手机[" + mobile + "]已被使用，请重新输入");

        // The new system account is built first and given the channel-account type, then passed to
        // the service that stores the channel and account together.
        SysAccount sysAccount = sysAccountService.create(appId, channelName, username, password);
        sysAccount.setType(accountType);

        service.createChannelAndAccount(name, mobile, channelName, channelRoleId, sysAccount);

        return RestResponse.success("添加成功");
    }

    /**
     * The id is not validated here; with cascadeUpdate the cascade runs only when channelName
     * differs from the stored one, otherwise both paths do a plain update.
     */
    public RestResponse update(String name, String channelName, boolean cascadeUpdate, String id) {
        this.checkUpdateParam(name, channelName);

        ChannelService service = getChannelService();

        if (cascadeUpdate) {
            Channel channel = service.selectById(id);
            Checker.checkCondition(channel == null, "该渠道不存在或已被删除");

            String oldChannelName = channel.getChannelName();
            if (StringUtil.equals(channelName, oldChannelName)) {
                service.update(name, channelName, id);
            } else {
                service.cascadeUpdate(name, channelName, id);
            }
        } else {
            service.update(name, channelName, id);
        }
        return RestResponse.success("修改成功");
    }

    public RestResponse list(String name, String mobile, HttpServletRequest request) {
        Page page = buildPage(request);
        if (StringUtil.isNotBlank(name)) {
            // Both filters are substring matches, e.g. name "ab" becomes the pattern "%ab%"; blank
            // filters are skipped.
            page.like("name", "%" + name +"%");
        }
        if (StringUtil.isNotBlank(mobile)) {
            page.like("mobile", "%" + mobile + "%");
        }
        List<Channel> list = getChannelService().selectPage(page);

        // 配置 phoneDisplay 为 true 时对手机号进行脱敏
        if(isPhoneDisplay()) {
			phoneDisplay(list);
		}
        page.setList(list);
        return RestResponse.success(page);
    }

    public RestResponse item(String id) {
        Checker.checkBlank(id, "id");

        Channel channel = getChannelService().selectById(id);
        return RestResponse.success(channel);
    }

    /**
     * Delegates directly to the login service with the given account type.
     */
    public SysAccount channelLogin(String username, String password, int sysAccountType) {
		return loginService.login(username, password, sysAccountType);
	}

    // abstract 需要子类实现的方法
    protected abstract ChannelService getChannelService();
    protected abstract ChannelAccountService getChannelAccountService();
    protected abstract SysAccountService getSysAccountService();

    private void checkInsertParam(String name, String mobile, String channelName, String username, String password) {
        Checker.checkBlank(name, "渠道商姓名");
        Checker.checkMobilePhoneNumber(mobile);
        Checker.checkBlank(channelName, "渠道名称");
        Checker.checkBlank(username, "登录账号");
        Checker.checkBlank(password, "登录密码");
    }

    private void checkUpdateParam(String name, String channelName) {
        Checker.checkBlank(name, "渠道商姓名");
        Checker.checkBlank(channelName, "渠道名称");
        
    }

    /**
     * Returns true only when the property equals "true" ignoring case; a missing value, any other
     * text or a lookup exception all yield false.
     */
    private boolean isPhoneDisplay() {
		try {
			String flag = environment.getProperty("phoneDisplay");
			if(!"true".equalsIgnoreCase(flag)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Keeps the first three characters and those from index 7 onward, e.g. "13812345678" becomes
	 * "138****5678"; blank values or ones shorter than 11 characters stay unchanged, and the
	 * entities are modified in place.
	 */
	private void phoneDisplay(List<Channel> channels) {
		for(Channel channel : channels) {
			if(StringUtil.isNotBlank(channel.getMobile()) && channel.getMobile().length() >= 11) {
				String phone = channel.getMobile();
				channel.setMobile(phone.substring(0,3) + "****" + phone.substring(7, phone.length()));
			}
		}
	}

}
