/*
 * Maintains ShareChain rows, each linking a member to one ancestor (parentId) at a level: level 1
 * is the direct referrer and level 2 is the referrer's own level 1 ancestor.
 * saveShareChainByShareLink first makes sure a ShareLink referral record exists. saveShareChain
 * then turns it into chain rows, but only when the referrer is a distributor; it copies the
 * referrer's ancestors one level deeper, up to the depth that ShareConfigService returns.
 * repairChain adds level 1 and 2 rows for a downline on a separate thread. The remaining methods
 * pass queries straight to the mapper for team and member listings.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.Bootmap;
import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.base.service.ConfigService;
import com.cyvedex.member.domain.Member;
import com.cyvedex.member.domain.MemberAccount;
import com.cyvedex.member.domain.MemberLevel;
import com.cyvedex.member.enums.MemberIdentityEnum;
import com.cyvedex.member.service.impl.MemberAccountService;
import com.cyvedex.member.service.impl.MemberLevelItemService;
import com.cyvedex.member.service.impl.MemberLevelService;
import com.cyvedex.member.service.impl.MemberService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.component.DistributeWxMsgTemplateTask;
import com.cyvedex.share.config.ShareConstant;
import com.cyvedex.share.domain.ShareChain;
import com.cyvedex.share.domain.ShareLink;
import com.cyvedex.share.filter.ShareFilter;
import com.cyvedex.share.model.ShareMember;
import com.cyvedex.share.model.TeamUser;
import com.cyvedex.share.persistence.ShareChainMapper;
import com.cyvedex.web.AuthenticationUser;
import com.cyvedex.web.util.GuidGenerator;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 此service层需要完成对分销表shareChain的维护
 *
 */
@Service
public class ShareChainService extends CrudService<ShareChain> {

    /**
     * The logger is registered under the ShareFilter class name, not this class.
     */
    private static Logger logger = LoggerFactory.getLogger(ShareFilter.class);

    @Autowired
    private ShareChainMapper mapper;
    @Autowired
    private ShareLinkService shareLinkService;
    @Autowired
    private DistributeConfigService distributeConfigService;
    @Autowired
    private DistributeWxMsgTemplateTask distributeWxMsgTemplateTask;
    @Autowired
    protected AuthenticationUser authenticationUser;
    @Autowired
    protected ConfigService configService;
    @Autowired
    private MemberAccountService memberAccountService;
    @Autowired
    private MemberLevelItemService memberLevelItemService;
    @Autowired
    private MemberLevelService memberLevelService;
    @Autowired
    private ShareConfigService shareConfigService;
    @Autowired
    private MemberService memberService;

    @Override
    public CrudMapper<ShareChain> getMapper() {
        return mapper;
    }
    
    public Member selectParent(String memberId) {
    	return mapper.selectParent(memberId);
    }

    public List<ShareMember> selectParentList(List<String> list) {
        return mapper.selectParentList(list);
    }

    public List<ShareChain> selectByUser(String memberId) {
        return mapper.selectByUser(memberId);
    }

    public List<TeamUser> selectTeamUserPage(Page page) {
        return mapper.selectTeamUserPage(page);
    }

    /**
     * 根据上级查询分销层级，按层级由低至高正序排序
     * @param parentId
     * @return
     */
    public List<ShareChain> selectByParent(String parentId) {
        // Ascending level puts the direct (level 1) relations first.
        JpaCriteria criteria = JpaCriteria.builder().eq("parentId", parentId).orderBy("level asc");
        return mapper.selectList(criteria);
    }

    /**
     * 根据用户id查询分销层级，按层级由低至高正序排序
     * @param memberId
     * @return
     */
    public List<ShareChain> selectByMemberId(String memberId) {
        // Returns the member's ancestor rows nearest-first. saveShareChain relies on this list to
        // inherit the referrer's uplines.
        JpaCriteria jpaCriteria = JpaCriteria.builder().eq("memberId", memberId).orderBy("level asc");
        return mapper.selectList(jpaCriteria);
    }

    public List<Bootmap> pageMyMemberList(Page page) {
        return mapper.pageMyMemberList(page);
    }

    public List<Bootmap> pageMyMemberListWithMember(Page page) {
        return mapper.pageMyMemberListWithMember(page);
    }

    public List<Bootmap> pageMyMemberListWithMemberForAdmin(Page page) {
        return mapper.pageMyMemberListWithMemberForAdmin(page);
    }

    /**
     * 查询自己与下级分销商的级别
     * @param parentId
     * @return
     */
    public Bootmap groupByLevel(String parentId) {
        return mapper.groupByLevel(parentId);
    }

    public Bootmap groupByWithMember(String memberId) {
        return mapper.groupByWithMember(memberId);
    }

    /**
     * 生成推荐关系对象
     */
    public ShareChain buildShareChain(String memberId, String parentId, String appId, int level) {
        // Each row gets a new GUID and the current time. The caller supplies the level: 1 for the
        // direct referrer, or an ancestor's level + 1 for inherited rows.
        ShareChain chain = new ShareChain();
        chain.setId(GuidGenerator.generate());
        chain.setCreateTime(new Date());
        chain.setLevel(level);
        chain.setParentId(parentId);
        chain.setMemberId(memberId);
        chain.setAppId(appId);
        return chain;
    }

    /**
     * 保存一个用户的推荐关系链，从自己的用户关系链中获取
     * @param openId
     * @param parentId
     * @param appId
     * @return
     */
    @Transactional
    public int saveShareChainByShareLink(String openId, String parentId, String appId) {
        // An existing link is reused unchanged, so the chain is built from the stored parentId
        // rather than the parentId argument.
        ShareLink shareLink = shareLinkService.selectByMemberId(openId, appId);
        if (shareLink == null) {
            // 如果用户不存在分销关系则需要先保存其分销关系到分销关系表中，分销关系表
            // 主要用于用户关系链条的维护
            shareLink = shareLinkService.buildShareLink(openId, parentId, appId);
            shareLinkService.insert(shareLink);
        }

        // 如果parentId为0则说明是使用后台手动生成的推荐链接，该链接对应的分销商为系统默认分销商
        // 系统默认分销商仅用于连接上下级分销关系，且仅有最顶级的上级会是为系统默认分销商
        if(ShareConstant.DEFAULT_SHARE_PARENT_ID.equals(shareLink.getParentId())) {
        	return 0;
        }
        
        return saveShareChain(shareLink);
    }

    /**
     * Builds and batch-inserts the chain rows for one ShareLink and returns the number inserted,
     * or 0 when any precondition below fails.
     */
    @Transactional
    public int saveShareChain(ShareLink shareLink) {
        String appId = shareLink.getAppId();
        String openId = shareLink.getMemberId();
        String parentId = shareLink.getParentId();

        int rows = 0;

        // 查询上级是否为分销商
        MemberAccount parentAccount = memberAccountService.selectByUsername(parentId, appId);
        MemberLevel memberLevel = parentAccount == null ? null : memberLevelService.select(JpaCriteria.builder()
                .eq("memberId", parentAccount.getMemberId()).eq("isDeleted", false));
        // Rows are created only when the referrer has a non-deleted MemberLevel whose identity
        // equals the DISTRIBUTOR value. The boxed equals also covers a null identity.
        if (memberLevel != null && Integer.valueOf(MemberIdentityEnum.DISTRIBUTOR.value()).equals(memberLevel.getIdentity())) {
            // 查询用户是否存在
            MemberAccount account = memberAccountService.selectByUsername(openId, appId);
            // The referred user must already have an account that carries a member id.
            if (account == null || StringUtils.isBlank(account.getMemberId())) {
                return rows;
            }

            // 通过用户id查询用户是否已有上级，已有上级则不再保存其分销关系
            String upMemberId = selectUpMemberId(account.getMemberId());
            if (StringUtils.isNotBlank(upMemberId)) {
                return rows;
            }

            int shareLevelNum = shareConfigService.getShareLevelNum(appId);
            List<ShareChain> chainList = new LinkedList<>();
            chainList.add(buildShareChain(account.getMemberId(), memberLevel.getMemberId(), appId, 1));

            // 查询上级的上级
            List<ShareChain> lists = selectByMemberId(memberLevel.getMemberId());
            if (lists != null && lists.size() > 0) {
                for (ShareChain chain : lists) {
                    // 上级的上级不是自己，且层级小于分销层数
                    if (chain.getLevel() < shareLevelNum && !StringUtils.equals(account.getMemberId(), chain.getParentId())) {
                        ShareChain scn = buildShareChain(account.getMemberId(), chain.getParentId(), appId, chain.getLevel() + 1);
                        chainList.add(scn);
                    }
                }
            }

            // 保存分销商链条
            if (chainList.size() > 0) {
                // All collected rows are written in a single batch call, and the inserted count
                // becomes the return value.
                rows = this.insertBatch(chainList);
            }
        }

        return rows;
    }

    /**
     * 分销关系异步修复
     * @param openId
     * @param parentId
     * @param appId
     */
    @Async
    public void repairChain(String openId, String parentId, String appId) {
        // Runs asynchronously, so the caller gets no result. The repair is skipped whenever
        // selectCountByParent returns anything for parentId.
        Bootmap boot = selectCountByParent(parentId);
        if (boot != null) {
            return;
        }

        ShareChain parentChain = null;

        // The parent's level 1 row gives the grandparent. If several level 1 rows exist, the last
        // one in the list wins.
        List<ShareChain> parentChainList = selectByMemberId(parentId);
        if (parentChainList != null && parentChainList.size() > 0) {
            for (ShareChain chain : parentChainList) {
                if (chain.getLevel() == 1) {
                    parentChain = chain;
                }
            }
        }

        // 查询下线用户
        List<ShareLink> shareLinkList = shareLinkService.selectListByParentId(openId, appId);
        if (shareLinkList != null) {
            List<ShareChain> resultList = new LinkedList<>();
            List<String> distributorList = new LinkedList<>();
            for (ShareLink link : shareLinkList) {
                Member member = memberService.selectByUsername(link.getMemberId(), appId);
                if (member != null) {
                    // 修复上级的下级
                    ShareChain chain = buildShareChain(member.getId(), parentId, appId, 1);
                    resultList.add(chain);

                    // 修复上级的上级的下级
                    if (parentChain != null) {
                        ShareChain chain2 = buildShareChain(member.getId(), parentChain.getParentId(), appId, 2);
                        resultList.add(chain2);
                    }

                    // A null identity is read as 0 instead of being unboxed.
                    int identity = member.getIdentity() == null ? 0 : member.getIdentity();
                    if (identity == MemberIdentityEnum.DISTRIBUTOR.value()) {
                        distributorList.add(member.getId());
                    }
                }
            }
            // For each distributor in that downline, its direct children get a level 2 row under
            // parentId.
            if (distributorList.size() > 0) {
                for (String pid : distributorList) {
                    List<ShareChain> chLists = getFirstChildList(pid);
                    if (chLists != null && chLists.size() > 0) {
                        for (ShareChain c : chLists) {
                            ShareChain chain = buildShareChain(c.getMemberId(), parentId, appId, 2);
                            resultList.add(chain);
                        }
                    }
                }
            }
            if (resultList.size() > 0) {
                mapper.insertBatch(resultList);
            }

        }
    }

    /**
     * Returns only direct children: rows that match parentId at level 1.
     */
    public List<ShareChain> getFirstChildList(String parentId) {
        JpaCriteria jpaCriteria = JpaCriteria.builder()
                .eq("parentId", parentId)
                .eq("level", 1);
        return mapper.selectList(jpaCriteria);
    }

    public List<Bootmap> selectCountByParentList(List<String> list) {
        return mapper.selectCountByParentList(list);
    }

    public Bootmap selectCountByParent(String parentId) {
        return mapper.selectCountByParent(parentId);
    }

    public int countTeamUser(String memberId) {
        Integer count = mapper.countTeamUser(memberId);
        // A null count from the mapper is returned as 0.
        return count == null ? 0 : count;
    }

    public List<Bootmap> countTeamUserByParentIdList(List<String> list) {
        return mapper.countTeamUserByParentIdList(list);
    }

    public String selectUpMemberId(String memberId) {
        return mapper.selectUpMemberId(memberId);
    }
}
