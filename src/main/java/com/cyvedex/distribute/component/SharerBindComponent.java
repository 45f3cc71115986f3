/*
 * Binds a mini-program user to the sharer whose share brought them in, by writing share chains
 * that tie the user to up to two sharers above. bindSharer records the raw share link, then either
 * adjusts an existing chain or copies the chosen sharer's upper chains into new ones. It then
 * batch-inserts them and queues fan-count refreshes and a sharer-level recalculation. The app's
 * SharerConfig decides whether a binding may change and supplies the day counts stored on each
 * chain.
 */
package com.cyvedex.distribute.component;

import com.cyvedex.share.domain.ShareOpenIdChain;
import com.cyvedex.share.domain.ShareOpenIdLink;
import com.cyvedex.share.domain.SharerConfig;
import com.cyvedex.share.enums.SharerChainModeEnum;
import com.cyvedex.share.service.ShareOpenIdChainService;
import com.cyvedex.share.service.ShareOpenIdLinkService;
import com.cyvedex.share.service.SharerConfigService;
import com.cyvedex.share.service.SharerFriendsService;
import com.cyvedex.share.task.SharerLevelCalculator;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SharerBindComponent {

    private static final Logger log = LoggerFactory.getLogger(SharerBindComponent.class);

    @Autowired
    private ShareOpenIdLinkService shareOpenIdLinkService;

    @Autowired
    private SharerConfigService sharerConfigService;

    @Autowired
    private ShareOpenIdChainService shareOpenIdChainService;

    @Autowired
    private SharerFriendsService sharerFansService;

    @Autowired
    private SharerLevelCalculator sharerLevelCalculator;

    /**
     * 绑定推广者
     * @param openId 当前用户
     * @param upperOpenId 分享者openid（推广者）
     * @param url 当前用户小程序末页面地址
     * @param appId appId
     * @return 绑定结果
     */
    public RestResponse bindSharer(String openId, String upperOpenId, String url, String appId) {
        // 在做任何操作之前，先记录openid link
        ShareOpenIdLink link = shareOpenIdLinkService.create(openId, upperOpenId, url);
        link.setAppId(appId);
        shareOpenIdLinkService.insert(link);
        // 防非法
        if(StringUtil.equals(openId, upperOpenId)){
            log.error("推广者绑定失败，分享者和当前用户openid相同：{}", openId);
            // Rejections also return success with data "ok"; only the message tells the outcomes
            // apart.
            return RestResponse.success("绑定推广者失败，分享者和当前用户openid相同", "ok");
        }

        SharerConfig config = sharerConfigService.selectByAppId(appId);

        ShareOpenIdChain chain = shareOpenIdChainService.getUpperOpenIdChainIncludeSystem2(openId);
        if(chain != null){
            // An existing chain at upper level 0 is treated as the user being a top-level sharer,
            // so rebinding stops here.
            if(chain.getUpperSharerLevel() == 0) {
                log.error("推广者绑定失败，当前用户：{}是顶级推广者,分享者：{}", openId, upperOpenId);
                return RestResponse.success("绑定推广者失败，当前用户是顶级推广者", "ok");
            }
            String existUpperOpenId = chain.getUpperOpenId();
            if(StringUtil.equals(existUpperOpenId, upperOpenId)){
                return RestResponse.success("什么也没做", "ok");
            }

            // 是否可以更改
            if(StringUtil.equals(SharerChainModeEnum.PERMANENT.value(), config.getChainMode())){
                log.error("推广者绑定失败，当前用户：{}已存在推广者：{},分享者：{}", openId, existUpperOpenId, upperOpenId);
                return RestResponse.success("绑定推广者失败，已存在推广者", "ok");
            }else{
                chain.setUpperOpenId(upperOpenId);
                chain.setCreateTime(new Date());
                // Only this one row changes, and the level recalculation at the end of the method
                // is not reached on this path.
                shareOpenIdChainService.updateSelective(chain);

                // 新旧推广者的粉丝数都要重新统计
                sharerFansService.updateShareFriendsQuantityAsync(upperOpenId, appId);
                sharerFansService.updateShareFriendsQuantityAsync(existUpperOpenId, appId);

                return RestResponse.success("已绑定新的推广者", "ok");
            }
        }

        // An unaudited sharer is replaced by the nearest sharer above it; with none found, the
        // bind is rejected.
        boolean audited = shareOpenIdChainService.isAuditedSharerId(upperOpenId, appId);
        if(!audited){
            // 如果upperOpenId不是分享者，则继续往上找
            String realUpperOpenId = shareOpenIdChainService.getRealUpperOpenId(upperOpenId);
            if(StringUtil.isBlank(realUpperOpenId)){
                log.error("推广者绑定失败，分享者：{}不是推广者，也不存在上级推广者，当前用户：{}", upperOpenId, openId);
                return RestResponse.success("绑定推广者失败，分享者不是推广者", "ok");
            }

            log.error("推广者绑定失败，分享者：{}不是推广者，存在上级推广者：{}，当前用户：{}", upperOpenId, realUpperOpenId, openId);
            upperOpenId = realUpperOpenId;
        }

        List<ShareOpenIdChain> upperChainList = shareOpenIdChainService.listUpperChainsExcludeSystemVirtualChain(upperOpenId);
        // first, 添加自己的链（一级链）
        int chainExpireDays = config.getChainExpireDays();
        int chainInsteadDays = config.getChainInsteadDays();
        // This level-0 chain is only a template; the loop below copies it at level 1, and it is
        // never inserted itself.
        ShareOpenIdChain level1Chain = shareOpenIdChainService.create(openId, upperOpenId
                , 0, true, url, chainExpireDays, chainInsteadDays);
        level1Chain.setAppId(appId);

        upperChainList.add(0, level1Chain);

        int maxLevel = 2;
        List<ShareOpenIdChain> chainList = new ArrayList<>();
        int index = 0;
        for (ShareOpenIdChain shareOpenIdChain : upperChainList) {
            // Level is the stored level plus one, and the loop stops at the first level above 2.
            // Example: the template (0) and the sharer's chain to its own upper (1) give the user
            // level 1 to the sharer and level 2 to that upper. A next entry at level 2 would
            // become 3 and end the loop.
            int level = shareOpenIdChain.getUpperSharerLevel() + 1;
            if(level > maxLevel) break;

            // isRoot marks the final chain written: with only the template, 0 + 1 == 1 makes the
            // single chain root; otherwise index 1 meets 1 + 1 >= 2.
            boolean isRoot = (index + 1 == upperChainList.size())
                    || (index + 1 >= maxLevel);
            ShareOpenIdChain c = shareOpenIdChainService.create(openId, shareOpenIdChain.getUpperOpenId()
                    , level, isRoot, url, chainExpireDays, chainInsteadDays);
            c.setAppId(appId);

            chainList.add(c);
            index ++;
        }
        // 插入上级链
        shareOpenIdChainService.insertBatch(chainList);

        for (ShareOpenIdChain shareOpenIdChain : chainList) {
            sharerFansService.updateShareFriendsQuantityAsync(shareOpenIdChain.getUpperOpenId(), appId);
        }

        // Levels are recalculated for the sharer actually bound, which may be the substituted
        // upper rather than the one passed in.
        sharerLevelCalculator.calculateSharerLevelByBinding(upperOpenId, appId);

        return RestResponse.success("绑定推广者成功", "ok");
    }

}
