/*
 * Base admin controller for sub-channel codes: it validates request arguments, checks that the
 * parent channel exists and that the code is unused, then delegates storage and paging to services
 * that concrete subclasses supply through the abstract getters. Listing builds a Page from the
 * request, adds filters, and stores the query result back into that same Page before returning it.
 */
package com.cyvedex.channel.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.channel.domain.Channel;
import com.cyvedex.channel.domain.ChannelCode;
import com.cyvedex.channel.model.response.ChannelCodeListForSelect;
import com.cyvedex.channel.service.ChannelCodeService;
import com.cyvedex.channel.service.ChannelService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

/**
 * 子渠道管理 后台控制器
 * 
 * <pre>
 * 此类实现子渠道的添加、修改、列表查询
 */
public abstract class ChannelCodeControllerSupport extends SimpleController {

    /**
     * A WegoException from any step below is returned as an exception response instead of being
     * thrown, and the insert runs only after all checks pass.
     */
    public RestResponse insert(String name, String code, String channelId) {
        try {
            checkInsertParam(name, code, channelId);

            Channel channel = this.getChannelService().selectById(channelId);
            Checker.checkCondition(channel == null, "该渠道不存在");

            String appId = getAppId();
            // Code uniqueness is looked up with the current app id.
            ChannelCode existChannelCode = this.getChannelCodeService().selectByCode(code, appId);
            Checker.checkCondition(existChannelCode != null, "该代码[" + code + "]已被使用，请重新输入");

            this.getChannelCodeService().insert(name, code, channelId);
        } catch (WegoException e) {
            return RestResponse.exception(e);
        }

        return RestResponse.success("添加成功");
    }

    @ConditionalOnMissingBean
    public RestResponse update(String name, String note, boolean cascadeUpdate, String id) {
        // Unlike insert, nothing here is caught, so check failures propagate to the caller.
        checkUpdateParam(name, note, id);

        ChannelCodeService service = getChannelCodeService();
        // Only this path loads the record, so a missing id is reported only here; the cascading
        // update runs only when the name changes, e.g. old "A" to new "B", while an unchanged name
        // falls back to the plain update.
        if (cascadeUpdate) {
            ChannelCode channelCode = service.selectById(id);
            Checker.checkCondition(channelCode == null, "该子渠道不存在");

            String oldName = channelCode.getName();
            if (StringUtil.equals(name, oldName)) {
                service.update(name, note, id);
            } else {
                service.cascadeUpdate(name, note, id);
            }
        } else {
            service.update(name, note, id);
        }
        return RestResponse.success("修改成功");
    }

    public RestResponse list(String channelId, HttpServletRequest request) {
        Page page = buildPage(request);
        // Restricts to codes of the given channel whose isDeleted flag is false, ordered by code
        // ascending.
        page.eq("channelId", channelId);
        page.eq("isDeleted", false);
        page.orderBy("code asc");

        List<ChannelCode> list = getChannelCodeService().selectPage(page);
        page.setList(list);

        return RestResponse.success(page);
    }

    public RestResponse selectPageForSelect(String name, String mobile, String code, String appId, HttpServletRequest request) {
        Page page = buildPage(request);
        List<ChannelCodeListForSelect> list = getChannelCodeService().selectPageForSelect(appId, name, mobile, code, page);
        page.setList(list);
        return RestResponse.success(page);
    }

    public RestResponse item(String id) {
        Checker.checkBlank(id, "id");

        // The result is wrapped as-is, so a lookup that finds nothing still gives a success
        // response.
        ChannelCode channelCode = getChannelCodeService().selectById(id);
        return RestResponse.success(channelCode);
    }

    // abstract 需要子类实现的方法
    protected abstract ChannelService getChannelService();

    protected abstract ChannelCodeService getChannelCodeService();

    private void checkInsertParam(String name, String code, String channelId) {
        Checker.checkBlankAndLength(name, "渠道代码名称", 64);
        Checker.checkBlankAndLength(code, "渠道代码", 32);
        Checker.checkBlankAndLength(channelId, "渠道商id", 32);
    }

    /**
     * Name and id must be non-blank within 64 and 32 characters; note uses the blank-or-length
     * variant, unlike the other two fields.
     */
    private void checkUpdateParam(String name, String note, String id) {
        Checker.checkBlankAndLength(name, "渠道代码名称", 64);
        Checker.checkBlankOrLength(note, "备注", 64);
        Checker.checkBlankAndLength(id, "渠道id", 32);
    }

}
