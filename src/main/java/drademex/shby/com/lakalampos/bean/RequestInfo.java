/*
 * Holds an order for a cashier service: channel, order id, amount, user and phone, product name
 * and description, remark, callback address, a random number, timestamp, expiry time, opt code and
 * version. Every field is a String with a getter only. The class declares no constructor or setter
 * that assigns them, so within this class they stay null until filled from outside. toString
 * prints all fourteen fields for logging.
 */
package drademex.shby.com.lakalampos.bean;

/**
 * 拉卡拉收银台下单参数
 */
public class RequestInfo {

	private String channelCode;
	private String orderId;
	/**
	 * The amount is kept as text, so no rounding or number format is applied here.
	 */
	private String amount;
	private String userId;
	private String phoneNumber;
	private String productName;
	private String productDesc;
	private String remark;
	private String callbackUrl;
	private String randnum;
	private String timestamp;
	private String expriredtime;
	private String optCode;
	private String ver;

	public String getChannelCode() {
		return channelCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getUserId() {
		return userId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getRemark() {
		return remark;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getRandnum() {
		return randnum;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getExpriredtime() {
		return expriredtime;
	}

	public String getOptCode() {
		return optCode;
	}

	public String getVer() {
		return ver;
	}

	@Override
	public String toString() {
		// Each value is quoted, and a null prints as 'null'. Phone number, user id and amount
		// appear in full, so the output holds the user's personal data.
		return "RequestInfo{" +
				"channelCode='" + channelCode + '\'' +
				", orderId='" + orderId + '\'' +
				", amount='" + amount + '\'' +
				", userId='" + userId + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", productName='" + productName + '\'' +
				", productDesc='" + productDesc + '\'' +
				", remark='" + remark + '\'' +
				", callbackUrl='" + callbackUrl + '\'' +
				", randnum='" + randnum + '\'' +
				", timestamp='" + timestamp + '\'' +
				", expriredtime='" + expriredtime + '\'' +
				", optCode='" + optCode + '\'' +
				", ver='" + ver + '\'' +
				'}';
	}
}
