/*
 * Turns a distributer's answers to the configured registration fields into stored field values,
 * and reads them back. create only builds the values, all tagged with one shared batch code;
 * refresh then replaces everything stored for that distributer. Reads return the values mapped to
 * a response type in field sort order.
 */
package com.cyvedex.distribute.service.impl;

import com.simple.mybatis.JpaCriteria;
import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.domain.DistributerRegistFieldData;
import com.cyvedex.distribute.model.response.DistributerRegistFieldDataMemberListResponse;
import com.cyvedex.distribute.persistence.DistributerRegistFieldDataMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.SequenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分销员注册字段值
 */
@Service
public class DistributerRegistFieldDataService extends BaseService<DistributerRegistFieldData> {
    @Autowired
    private DistributerRegistFieldDataMapper mapper;

    public CrudMapper<DistributerRegistFieldData> getMapper() {
        return mapper;
    }

    /**
     * Produces one unsaved value per field, copying the field's name and sort, and reads the
     * answer by field id. For a field id with no map entry the value is whatever Map.get returns,
     * which is null for standard maps. An empty fieldList yields an empty list, and
     * fieldList.get(0) is never reached.
     */
    public List<DistributerRegistFieldData> create(List<DistributerRegistField> fieldList, Map<String, String> registrationData, String distributerId) {
        List<DistributerRegistFieldData> dataList = new ArrayList<>(fieldList.size());
        // One random 8-character lowercase/digit code is shared by every value built in this call,
        // so a single submission can be grouped.
        String batch = SequenceUtil.createRandomLowerCaseLetterAndNumberSequence(8);
        for (DistributerRegistField field : fieldList) {
            DistributerRegistFieldData data = new DistributerRegistFieldData();
            // The appId for every value comes from the first field, so the field list is expected
            // to belong to a single application.
            BaseDomainUtil.initBaseDomain(data, fieldList.get(0).getAppId());
            data.setBatch(batch);
            data.setDistributerId(distributerId);
            data.setName(field.getName());
            data.setSort(field.getSort());
            data.setValue(registrationData.get(field.getId()));
            dataList.add(data);
        }
        return dataList;
    }
    
    /**
     * Orders by sort ascending so values come back in the same order as the configured fields, and
     * maps each row to the member list response class.
     */
    public List<DistributerRegistFieldDataMemberListResponse> selectListByDistributerId(String distributerId) {
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("distributerId", distributerId);
        criteria.orderBy("sort ASC");
        return selectList(criteria, DistributerRegistFieldDataMemberListResponse.class);
    }
    
    /**
     * Deletes every stored value for the distributer, then batch-inserts the new ones, so the
     * stored set is fully replaced. The distributer id comes from the first element: an empty list
     * throws IndexOutOfBoundsException before anything is deleted, and all elements are expected
     * to share that distributer.
     */
    public void refresh(List<DistributerRegistFieldData> dataList) {
        String distributerId = dataList.get(0).getDistributerId();
        JpaCriteria criteria = JpaCriteria.builder();
        criteria.eq("distributerId", distributerId);
        mapper.delete(criteria);
        mapper.insertBatch(dataList);
    }
}
