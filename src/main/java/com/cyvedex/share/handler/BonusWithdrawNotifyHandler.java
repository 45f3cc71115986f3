/*
 * Single-method callback interface that receives a BonusWithdraw record.
 */
package com.cyvedex.share.handler;

import com.cyvedex.share.domain.BonusWithdraw;

public interface BonusWithdrawNotifyHandler {
	void doAfterTransfer(BonusWithdraw withdraw);
}
