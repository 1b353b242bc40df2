/* Stand-in for the Baidu SDK's pay order (the SDK is not available here): keeps what is set. */
package com.baidu.platformsdk;

public class PayOrderInfo {
	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private String extInfo;

	public void setCooperatorOrderSerial(String serial) { cooperatorOrderSerial = serial; }
	public void setProductName(String name) { productName = name; }
	public void setTotalPriceCent(long cents) { totalPriceCent = cents; }
	public void setExtInfo(String info) { extInfo = info; }

	public String getCooperatorOrderSerial() { return cooperatorOrderSerial; }
	public String getProductName() { return productName; }
	public long getTotalPriceCent() { return totalPriceCent; }
	public String getExtInfo() { return extInfo; }
}
