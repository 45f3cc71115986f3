/*
 * MyBatis mapper for ShareOpenIdLink records, using only CrudMapper's inherited operations.
 */
package com.cyvedex.share.persistence;

import com.simple.mybatis.MyBatisJpaMapper;
import com.cyvedex.persistence.CrudMapper;
import com.cyvedex.share.domain.ShareOpenIdLink;

@MyBatisJpaMapper
public interface ShareOpenIdLinkMapper extends CrudMapper<ShareOpenIdLink> {
}
