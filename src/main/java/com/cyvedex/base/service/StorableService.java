package com.cyvedex.base.service;

import com.cyvedex.base.domain.FileServer;
import com.cyvedex.base.domain.Storable;
import com.cyvedex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Puts the base url of a stored file's server on the value, so that clients build host + url.
 */
@Service
public class StorableService {

    @Autowired
    private FileServerService fileServerService;

    /**
     * Uses the file server of the value's serverId; an unknown server leaves the host unset, and a null passes over.
     */
    public void assembleHost(Storable storable) {
        if (storable == null) {
            return;
        }
        String serverId = storable.getServerId();
        if (StringUtil.isNotBlank(serverId)) {
            assembleHost(storable, fileServerService.selectById(serverId));
        }
    }

    /**
     * The server's cdn when set, else its host.
     */
    public void assembleHost(Storable storable, FileServer server) {
        if (server != null) {
            storable.setHost(StringUtil.isNotBlank(server.getCdn()) ? server.getCdn() : server.getHost());
        }
    }

    public void assembleHost(List<? extends Storable> list) {
        if (list == null) {
            return;
        }
        Map<String, FileServer> servers = new HashMap<>();
        for (Storable storable : list) {
            String serverId = storable.getServerId();
            if (StringUtil.isNotBlank(serverId)) {
                FileServer server = servers.computeIfAbsent(serverId, fileServerService::selectById);
                assembleHost(storable, server);
            }
        }
    }
}
