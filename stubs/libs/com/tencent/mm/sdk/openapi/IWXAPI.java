// Stand-in for the WeChat SDK (sharing and payment service): sends nothing and pays nothing;
// keeps the last request it was handed in lastReq for tests to read.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {
	public static BaseReq lastReq;

	IWXAPI() {}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		lastReq = req;
		// Always false, which the real SDK returns only for a request it could not hand to WeChat.
		return false;
	}
}
