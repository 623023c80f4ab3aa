/*
 * Mutable bean that carries one purchase request from the game to the channel's pay plugin:
 * product, price in fen, quantity, server and role, the game's order number and a pass-through
 * string. Setters store values as given, with no defaults, so unset strings stay null and unset
 * ints stay 0.
 */
package com.taldalia.sdk;

/**
 * What the game pays for; handed to TaldaLiaPlatform.pay and on to the channel's pay plugin.
 */
public class PayParams {

	private String productId;		//商品id
	private String productName;		//商品名称
	private int price;				//价格（分）
	private int buyNum;				//购买数量
	private String serverId;		//区服id
	private String roleId;			//角色id
	private String roleName;		//角色名称
	private String orderID;			//游戏订单号
	private String extension;		//透传参数

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Stored as is: nothing here stops a zero or negative amount.
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	/**
	 * Same as price: a zero or negative count is kept unchanged.
	 */
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
