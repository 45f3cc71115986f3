/*
 * Single-method callback interface that receives a ShareParam after a share.
 */
package com.cyvedex.share.handler;

import com.cyvedex.share.model.ShareParam;

public interface ShareChainHandler {
	void doAfterShare(ShareParam shareParam);
}
