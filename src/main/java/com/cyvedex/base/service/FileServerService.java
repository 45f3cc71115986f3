/*
 * Access to file server rows, with ensure() fetching the default server, whose id is "1", and
 * failing when that row is absent.
 */
package com.cyvedex.base.service;

import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.persistence.FileServerMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.BaseService;
import com.cyvedex.util.Checker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileServerService extends BaseService<FileServer> {

    public static final String DEFAULT_SERVER_ID = "1";

    @Autowired
    private FileServerMapper mapper;

    @Override
    public CrudMapper<FileServer> getMapper() {
        return mapper;
    }

    /**
     * The default file server; throws when it is not configured.
     */
    public FileServer ensure() {
        FileServer server = selectById(DEFAULT_SERVER_ID);
        // checkCondition is given the failure condition, so a null row raises and ensure never
        // returns null.
        Checker.checkCondition(server == null, "图片服务器未配置");
        return server;
    }
}
