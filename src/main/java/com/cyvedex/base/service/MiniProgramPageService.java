/*
 * Gives BaseService the injected MiniProgramPageMapper, so page rows are read and written through
 * the inherited methods; it has no methods beyond getMapper.
 */
package com.cyvedex.base.service;

import com.cyvedex.base.domain.MiniProgramPage;
import com.cyvedex.base.persistence.MiniProgramPageMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MiniProgramPageService extends BaseService<MiniProgramPage> {

    @Autowired
    private MiniProgramPageMapper mapper;

    @Override
    public CrudMapper<MiniProgramPage> getMapper() {
        return mapper;
    }
}
