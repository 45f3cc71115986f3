/*
 * Extends a bonus flow record with display fields for an order, a member and a product, plus two
 * read-only labels derived from the inherited type and status; the other members are plain
 * accessors.
 */
package com.cyvedex.share.response;

import com.cyvedex.share.domain.BonusFlow;
import com.cyvedex.share.enums.BonusFlowTypeEnum;

public class BonusFlowResponse extends BonusFlow {
	
	private static final long serialVersionUID = 2233137502047513410L;
	private String orderNo;
	private String appellation;
	private String mobile;
	private String headImage;
	private String productName;
	private String productNumber;
	
	/**
	 * Looks up the label for the inherited type code through BonusFlowTypeEnum.getDesc.
	 */
	public String getTypeName() {
		return BonusFlowTypeEnum.getDesc(this.getType());
	}
	/**
	 * A null status counts as 0. Status 1 gives the "normal" label and -1 gives the "cancelled"
	 * label. Any other value, including 0 and null, gives the "frozen" label.
	 */
	public String getStatusName() {
		Integer status = this.getStatus() == null?0:this.getStatus();
		if(status == 1) {
			return "正常";
		} else if(status == -1) {
			return "取消";
		} else {
			return "冻结";
		}
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	public String getAppellation() {
		return appellation;
	}
	public String getMobile() {
		return mobile;
	}
	public String getHeadImage() {
		return headImage;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductNumber() {
		return productNumber;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
	
}
