/*
 * Defines and checks the fields a sharer fills in when registering, separately for each app.
 * selectList reads the app's configured fields, and init seeds two system fields (name and phone)
 * when there are none. checkRegistrationData walks those fields, validates each submitted value by
 * field type through checkValue, and returns the name and phone values in a SharerRegistData.
 */
package com.cyvedex.share.service;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.enums.FieldTypeEnum;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.share.domain.SharerRegistField;
import com.cyvedex.share.model.SharerRegistData;
import com.cyvedex.share.model.response.SharerRegistFieldResponse;
import com.cyvedex.share.persistence.SharerRegistFieldMapper;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("checkstyle:MagicNumber")
public class SharerRegistFieldService extends BaseService<SharerRegistField> {
    @Autowired
    private SharerRegistFieldMapper mapper;

    @Override
    public CrudMapper<SharerRegistField> getMapper() {
        return mapper;
    }

    /**
     * 校验注册数据是否满足要求
     *
     * @param registrationData 注册数据
     * @param appId            应用ID
     * @return 注册数据存储信息
     */
    public SharerRegistData checkRegistrationData(Map<String, String> registrationData, String appId) {
        List<SharerRegistFieldResponse> fieldList = selectList(appId);
        return checkRegistrationData(registrationData, fieldList);
    }

    /**
     * 校验注册数据是否满足要求
     *
     * @param registrationData 注册数据
     * @param fieldList        字段列表
     * @return 注册数据存储信息
     */
    public SharerRegistData checkRegistrationData(Map<String, String> registrationData, List<SharerRegistFieldResponse> fieldList) {
        String name = null;
        String mobile = null;
        for (SharerRegistFieldResponse field : fieldList) {
            String fieldCode = field.getField();
            String value = registrationData.get(fieldCode);
            checkValue(value, field);
            if (StringUtil.equals(fieldCode, "name")) {
                name = value;
            }
            if (StringUtil.equals(fieldCode, "phone")) {
                mobile = value;
            }
        }
        SharerRegistData registrationDataResponse = new SharerRegistData();
        registrationDataResponse.setName(name);
        registrationDataResponse.setMobile(mobile);
        return registrationDataResponse;
    }

    /**
     * Returns the app's non-deleted fields, highest sortNumber first. On an empty result it
     * inserts the defaults and queries again, so for seeded rows name (sortNumber 100) comes
     * before phone (90).
     */
    public List<SharerRegistFieldResponse> selectList(String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        criteria.eq("isDeleted", false);
        criteria.orderBy("sortNumber DESC");
        List<SharerRegistFieldResponse> list = selectList(criteria, SharerRegistFieldResponse.class);
        if (list == null || list.size() == 0) {
            this.init(appId);
            return this.selectList(appId);
        } else {
            return list;
        }
    }

    /**
     * Builds the two system fields, both required: name as TEXT with maxLength 16, and phone as
     * MOBILE with maxLength 11. Both are written in one batch insert.
     */
    private List<SharerRegistField> init(String appId) {
        List<SharerRegistField> list = new ArrayList<>(2);
        SharerRegistField name = new SharerRegistField();
        BaseDomainUtil.initBaseDomain(name, appId);
        name.setField("name");
        name.setMaxLength(16);
        name.setMinLength(0);
        name.setName("姓名");
        name.setNotBlank(true);
        name.setSortNumber(100);
        name.setSystem(true);
        name.setType(FieldTypeEnum.TEXT.value());
        list.add(name);

        SharerRegistField mobile = new SharerRegistField();
        BaseDomainUtil.initBaseDomain(mobile, appId);
        mobile.setField("phone");
        mobile.setMaxLength(11);
        mobile.setMinLength(0);
        mobile.setName("手机号码");
        mobile.setNotBlank(true);
        mobile.setSortNumber(90);
        mobile.setSystem(true);
        mobile.setType(FieldTypeEnum.MOBILE.value());
        list.add(mobile);

        mapper.insertBatch(list);
        return list;
    }

    /**
     * Chooses the check by field type. MOBILE goes through the phone-number check, NUMBER is
     * parsed as a positive integer and compared with maxLength, and TEXT gets the blank and length
     * checks. Any other type gets no check.
     */
    private void checkValue(String value, SharerRegistFieldResponse field) {
        String fieldName = field.getName();
        int maxLength = field.getMaxLength();
        String type = field.getType();
        if (StringUtil.equals(type, FieldTypeEnum.MOBILE.value())) {
            Checker.checkMobilePhoneNumber(value);
        } else if (StringUtil.equals(type, FieldTypeEnum.NUMBER.value())) {
            int intValue = Checker.checkStringIsPositiveInteger(value, fieldName);
            // For NUMBER, maxLength is compared with the parsed value itself, not with its digit
            // count: for maxLength 11 and input "12", the condition passed is 12 > 11, which is
            // true.
            Checker.checkCondition(intValue > maxLength, fieldName + "不能超过" + maxLength);
        } else if (StringUtil.equals(type, FieldTypeEnum.TEXT.value())) {
            boolean notBlank = field.getNotBlank();
            // A maxLength of 0 or less means no length limit. A required field then gets only the
            // blank check, and an optional field gets no check at all.
            if (notBlank) {
                if (maxLength > 0) {
                    Checker.checkBlankAndLength(value, fieldName, maxLength);
                } else {
                    Checker.checkBlank(value, fieldName);
                }
            } else {
                if (maxLength > 0) {
                    Checker.checkBlankOrLength(value, fieldName, maxLength);
                }
            }
        }
    }
}
