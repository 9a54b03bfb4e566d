// Stand-in for the WeChat SDK's payment request (com.tencent.mm.sdk.modelpay), which no package
// registry serves: the fields the app fills from the server's order before IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
