// Stand-in for the WeChat SDK's answer to a request (com.tencent.mm.sdk.modelbase), which no package
// registry serves: the answer's code, 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
