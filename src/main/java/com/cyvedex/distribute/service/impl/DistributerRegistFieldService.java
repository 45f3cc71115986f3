/*
 * Manages the registration form fields each application asks distributers to fill in, and
 * validates submitted answers against them. The field list is read in sort order, and if an
 * application has none, two system fields (name and mobile) are created and saved on that first
 * read. Validation checks each configured field's answer by its type and pulls out the answers of
 * the name and mobile fields for the caller.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.enums.FieldTypeEnum;
import com.cyvedex.distribute.model.DistributerRegistData;
import com.cyvedex.distribute.persistence.DistributerRegistFieldMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分销员注册字段配置
 */
@Service
public class DistributerRegistFieldService extends BaseService<DistributerRegistField> {
    @Autowired
    private DistributerRegistFieldMapper mapper;

    public CrudMapper<DistributerRegistField> getMapper() {
        return mapper;
    }

    /**
     * Loads the application's fields (seeding defaults if none exist) and then validates against
     * them.
     */
    public DistributerRegistData checkRegistrationData(Map<String, String> registrationData, String appId) {
        List<DistributerRegistField> fieldList = selectList(appId);
        return checkRegistrationData(registrationData, fieldList);
    }

    /**
     * Answers are looked up by field id, not by field code. Every field's value is checked before
     * it is captured. When no field has code "name" or "mobile", the matching result property
     * stays null; if several share a code, the last one in list order wins.
     */
    public DistributerRegistData checkRegistrationData(Map<String, String> registrationData, List<DistributerRegistField> fieldList) {
        String name = null;
        String mobile = null;

        for (DistributerRegistField field : fieldList) {
            String fieldCode = field.getField();
            String fieldId = field.getId();
            String value = registrationData.get(fieldId);
            checkValue(value, field);

            if (StringUtil.equals(fieldCode, "name")) {
                name = value;
            }
            if (StringUtil.equals(fieldCode, "mobile")) {
                mobile = value;
            }
        }

        DistributerRegistData registrationDataResponse = new DistributerRegistData();
        registrationDataResponse.setName(name);
        registrationDataResponse.setMobile(mobile);
        return registrationDataResponse;
    }

    /**
     * Reads the non-deleted fields in sort order. A null or empty result triggers init, so after
     * the first call the application always has at least the two default fields.
     */
    public List<DistributerRegistField> selectList(String appId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("appId", appId);
        criteria.eq("isDeleted", false);
        criteria.orderBy("sort ASC");
        List<DistributerRegistField> list = mapper.selectList(criteria);
        if (list == null || list.size() == 0) {
            list = init(appId);
        }
        return list;
    }

    /**
     * Indexes the same list by field id, so a duplicate id keeps only the later field.
     */
    private Map<String, DistributerRegistField> selectMap(String appId) {
        List<DistributerRegistField> list = selectList(appId);
        Map<String, DistributerRegistField> map = new HashMap<>();
        for (DistributerRegistField field : list) {
            map.put(field.getId(), field);
        }
        return map;
    }

    /**
     * Creates the two system fields, both required and with minimum length 0. Name is text with
     * maxLength 16 and sort 1; mobile uses the mobile type with maxLength 11 and sort 2. Both are
     * saved in one batch insert, and the same unsaved-in-memory list is returned.
     */
    private List<DistributerRegistField> init(String appId) {
        List<DistributerRegistField> list = new ArrayList<>(2);

        DistributerRegistField name = new DistributerRegistField();
        BaseDomainUtil.initBaseDomain(name, appId);
        name.setField("name");
        name.setMaxLength(16);
        name.setMinLength(0);
        name.setName("姓名");
        name.setNotBlank(true);
        name.setSort(1);
        name.setSystem(true);
        name.setType(FieldTypeEnum.TEXT.value());
        list.add(name);

        DistributerRegistField mobile = new DistributerRegistField();
        BaseDomainUtil.initBaseDomain(mobile, appId);
        mobile.setField("mobile");
        mobile.setMaxLength(11);
        mobile.setMinLength(0);
        mobile.setName("手机号码");
        mobile.setNotBlank(true);
        mobile.setSort(2);
        mobile.setSystem(true);
        mobile.setType(FieldTypeEnum.MOBILE.value());
        list.add(mobile);

        mapper.insertBatch(list);
        return list;
    }

    /**
     * Dispatches on field type; any type other than MOBILE, NUMBER or TEXT gets no check at all.
     * For MOBILE only the phone format is checked, and notBlank and maxLength are ignored.
     */
    private void checkValue(String value, DistributerRegistField field) {
        String fieldName = field.getName();
        int maxLength = field.getMaxLength();
        String type = field.getType();
        if (StringUtil.equals(type, FieldTypeEnum.MOBILE.value())) {
            Checker.checkMobilePhoneNumber(value);
        } else if (StringUtil.equals(type, FieldTypeEnum.NUMBER.value())) {
            int intValue = Checker.checkStringIsPositiveInteger(value, fieldName);
            // For NUMBER, maxLength is compared with the parsed value, not its digit count: with
            // maxLength 100, input "150" gives intValue 150 and the condition 150 > 100 is true.
            Checker.checkCondition(intValue > maxLength, fieldName + "不能超过" + maxLength);
        } else if (StringUtil.equals(type, FieldTypeEnum.TEXT.value())) {
            boolean notBlank = field.getNotBlank();
            // For TEXT there are four cases: required with a positive maxLength checks blank and
            // length; required with maxLength 0 or less checks only blank; optional with a
            // positive maxLength calls checkBlankOrLength; optional with no positive maxLength is
            // not checked.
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
