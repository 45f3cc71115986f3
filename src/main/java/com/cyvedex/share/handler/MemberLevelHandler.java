/*
 * Single-method callback interface that receives a ShareParam for level changes.
 */
package com.cyvedex.share.handler;

import com.cyvedex.share.model.ShareParam;

public interface MemberLevelHandler {
	void doAfterUpLevel(ShareParam shareParam);
}
