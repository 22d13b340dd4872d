/* Stand-in for the UC game SDK's order of a paid payment (see cn.uc.gamesdk.UCGameSDK). */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String orderId;
	private final int payWay;
	private final String payWayName;
	private final float orderAmount;

	public OrderInfo(String orderId, int payWay, String payWayName, float orderAmount) {
		this.orderId = orderId;
		this.payWay = payWay;
		this.payWayName = payWayName;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public float getOrderAmount() {
		return orderAmount;
	}
}
