/*
 * Keeps the sharer levels of each app together with the goal condition stored for each level.
 * insert and update each build a level record and one condition record, derive the level's
 * description from the goal type, goal quantity and name, and write both in one transaction;
 * deleteLevelAndCondition removes a level and its conditions together. When an app has no levels
 * yet, selectByLevel (asked for level 1) and selectPageForAdmin seed a default level 1 through
 * init, so a new app gets a row rather than nothing. init goes through insert, so seeded rows
 * follow the same description rules as levels created by hand.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.simple.mybatis.Page;
import com.cyvedex.base.service.StorableService;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.SharerLevel;
import com.cyvedex.share.domain.SharerLevelCondition;
import com.cyvedex.share.enums.SharerLevelConditionGoalTypeEnum;
import com.cyvedex.share.model.response.SharerLevelAdminPageResponse;
import com.cyvedex.share.persistence.SharerLevelConditionMapper;
import com.cyvedex.share.persistence.SharerLevelMapper;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;
import com.cyvedex.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SharerLevelService extends CrudService<SharerLevel> {
    @Autowired
    private SharerLevelMapper mapper;
    /**
     * Mapper for condition rows; each condition points at its level through levelId.
     */
    @Autowired
    private SharerLevelConditionMapper sharerLevelConditionOfLevelMapper;
    @Autowired
    private StorableService storableService;

    @Override
    public CrudMapper<SharerLevel> getMapper() {
        return mapper;
    }

    /**
     * Looks up the non-deleted level with this number for the app. Only level 1 is seeded on a
     * miss: init inserts the default level and the method calls itself again to read it back. A
     * miss for any other level returns null.
     */
    @Transactional
    public SharerLevel selectByLevel(String appId, int level) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        criteria.eq("level", level);
        criteria.eq("isDeleted", false);
        SharerLevel sharerLevel = mapper.select(criteria);

        // 如果用户根本没有设置等级，就默认添加
        if (level == 1 && sharerLevel == null) {
            init(appId);
            return selectByLevel(appId, level);
        } else {
            return sharerLevel;
        }
    }


    /**
     * Creates a level and its single goal condition and returns the level's id. The stored
     * description is built from goalType, goalQuantity and name.
     */
    @Transactional
    public String insert(String icon, String name, int level
            , int commissionRate, int commissionRate2, int pointRate
            , int goalQuantity, String goalType
            , String description, String serverId, String appId) {

        SharerLevel sharerLevel = new SharerLevel();
        // The condition below copies sharerLevel.getId() after this call, so whatever id this call
        // leaves on the level is the id the condition is linked to.
        BaseDomainUtil.initBaseDomain(sharerLevel, appId);
        sharerLevel.setCommissionRate(commissionRate);
        sharerLevel.setCommissionRate2(commissionRate2);
        sharerLevel.setPointRate(pointRate);
        // A blank icon leaves the field unset rather than storing an empty or blank string.
        if (StringUtil.isNotBlank(icon)) {
            sharerLevel.setIcon(icon);
        }
        sharerLevel.setLevel(level);
        sharerLevel.setName(name);
        sharerLevel.setServerId(serverId);

        SharerLevelCondition condition = new SharerLevelCondition();
        condition.setGoalQuantity(goalQuantity);
        condition.setGoalType(goalType);
        // The condition gets its own fresh UUID; logic is fixed to "and" and sort to 1 because
        // exactly one condition is written per level here.
        condition.setId(SequenceUtil.createUuid());
        condition.setLevelId(sharerLevel.getId());
        condition.setLogic("and");
        condition.setSort(1);

        // A goalType matching neither FRIENDS_QUANTITY nor ORDER_AMOUNT leaves the description
        // unset, unless the level-1 rule below applies.
        if (StringUtil.equals(goalType, SharerLevelConditionGoalTypeEnum.FRIENDS_QUANTITY.value())) {
            // 累计推广会员达到3人，升级为铜牌推广者。
            sharerLevel.setDescription(
                    new StringBuilder("累计推广会员达到")
                            .append(goalQuantity).append("人，升级为")
                            .append(name).append("。").toString()
            );
        } else if (StringUtil.equals(goalType, SharerLevelConditionGoalTypeEnum.ORDER_AMOUNT.value())) {
            // 累计订单金额达到3000元，升级为铜牌推广者。
            sharerLevel.setDescription(new StringBuilder("累计订单金额达到").append(goalQuantity).append("元，升级为").append(name).append("。").toString());
        }
        // New sharers are inserted at level 1, so this fixed text replaces any goal-based
        // description chosen above.
        if (level == 1) {
            sharerLevel.setDescription("用户成为推广者时，默认是该等级。");
        }


        // The condition is written before the level, and both writes share this method's
        // transaction.
        sharerLevelConditionOfLevelMapper.insert(condition);
        mapper.insert(sharerLevel);
        return sharerLevel.getId();
    }


    /**
     * Rewrites a level and replaces its condition. Unlike insert, it does not call initBaseDomain;
     * param carries only the id, the editable columns and a new updateTime.
     */
    @Transactional
    public void update(String id, String icon, String name, int level
            , int commissionRate, int commissionRate2, int pointRate, int goalQuantity
            , String goalType, String description, String serverId) {

        SharerLevel param = new SharerLevel();
        param.setId(id);
        param.setCommissionRate(commissionRate);
        param.setCommissionRate2(commissionRate2);
        param.setPointRate(pointRate);
        if (StringUtil.isNotBlank(icon)) {
            param.setIcon(icon);
        }
        param.setLevel(level);
        param.setName(name);
        param.setServerId(serverId);
        param.setUpdateTime(new Date());

        SharerLevelCondition condition = new SharerLevelCondition();
        condition.setGoalQuantity(goalQuantity);
        condition.setGoalType(goalType);
        condition.setId(SequenceUtil.createUuid());
        condition.setLevelId(id);
        condition.setLogic("and");
        condition.setSort(1);

        if (StringUtil.equals(goalType, SharerLevelConditionGoalTypeEnum.FRIENDS_QUANTITY.value())) {
            // 累计推广会员达到3人，升级为铜牌推广者。
            param.setDescription(
                    new StringBuilder("累计推广会员达到")
                            .append(goalQuantity).append("人，升级为")
                            .append(name).append("。").toString()
            );
        } else if (StringUtil.equals(goalType, SharerLevelConditionGoalTypeEnum.ORDER_AMOUNT.value())) {
            // 累计订单金额达到3000元，升级为铜牌推广者。
            param.setDescription(new StringBuilder("累计订单金额达到").append(goalQuantity).append("元，升级为").append(name).append("。").toString());
        }
        if (level == 1) {
            param.setDescription("用户成为推广者时，默认是该等级。");
        }

        // Every existing condition of the level is deleted first, so once this method finishes the
        // level has only the one condition built above, with a new id.
        sharerLevelConditionOfLevelMapper.delete(JpaCriteria.builder().eq("levelId", id));
        sharerLevelConditionOfLevelMapper.insert(condition);
        // On param, icon stays null when the input is blank, and description stays null when
        // goalType matches neither known type and the level is not 1.
        mapper.updateSelective(param);
    }

    /**
     * Removes the level's conditions first and then the level row itself, inside one transaction.
     */
    @Transactional
    public void deleteLevelAndCondition(String id) {
        sharerLevelConditionOfLevelMapper.delete(JpaCriteria.builder().eq("levelId", id));
        mapper.deleteById(id);
    }

    /**
     * Lists an app's non-deleted levels in ascending level order for the admin page.
     */
    @Transactional
    public List<SharerLevelAdminPageResponse> selectPageForAdmin(String appId, Page page) {
        page.eq("appId", appId);
        page.eq("isDeleted", false);
        page.orderBy("level ASC");
        List<SharerLevelAdminPageResponse> list = this.selectList(page, SharerLevelAdminPageResponse.class);
        // 如果商家刚刚创建，那么会员等级默认插入一个等级
        if ((list == null || list.size() == 0) && page.getTotal() == 0) {
            list = this.init(appId);
        }

        storableService.assembleHost(list);

        return list;
    }

    /**
     * Inserts the default level 1 through insert: name 普通推广者, both commission rates 10, point rate
     * 0, a friends-quantity goal of 0 and serverId "1". It then builds the matching admin response
     * by hand, using the same level-1 description that insert stores.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    private List<SharerLevelAdminPageResponse> init(String appId) {
        String icon = null;
        int level = 1;
        String name = "普通推广者";
        int commissionRate = 10;
        int pointRate = 0;
        int goalQuantity = 0;
        String goalType = SharerLevelConditionGoalTypeEnum.FRIENDS_QUANTITY.value();
        String serverId = "1";
        String levelId = this.insert(icon, name, level
                , commissionRate, commissionRate, pointRate, goalQuantity, goalType
                , null, serverId, appId);
        SharerLevelAdminPageResponse response = new SharerLevelAdminPageResponse();
        response.setDescription("用户成为推广者时，默认是该等级。");
        response.setIcon(icon);
        response.setId(levelId);
        response.setLevel(level);
        response.setName(name);
        response.setServerId(serverId);

        List<SharerLevelAdminPageResponse> list = new ArrayList<>(1);
        list.add(response);
        return list;
    }
}
