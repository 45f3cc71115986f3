/*
 * Builds link records that pair an openId with an upper openId and a URL, and supplies the link
 * mapper to the CrudService base class for storage.
 */
package com.cyvedex.share.service;

import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.service.CrudService;
import com.cyvedex.share.domain.ShareOpenIdLink;
import com.cyvedex.share.persistence.ShareOpenIdLinkMapper;
import com.cyvedex.util.SequenceUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShareOpenIdLinkService extends CrudService<ShareOpenIdLink> {

    @Autowired
    private ShareOpenIdLinkMapper shareOpenIdLinkMapper;

    /**
     * Gives the link a fresh UUID and the current time but does not insert it; persisting it is
     * left to the caller.
     */
    public ShareOpenIdLink create(String openId, String upperOpenId, String url) {
        ShareOpenIdLink link = new ShareOpenIdLink();
        link.setId(SequenceUtil.createUuid());
        link.setCreateTime(new Date());
        link.setOpenId(openId);
        link.setUpperOpenId(upperOpenId);
        link.setUrl(url);
        return link;
    }

    @Override
    public CrudMapper<ShareOpenIdLink> getMapper() {
        return shareOpenIdLinkMapper;
    }

}
