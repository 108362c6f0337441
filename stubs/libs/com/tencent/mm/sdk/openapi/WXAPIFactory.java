// Stand-in for the WeChat SDK (sharing and payment service); see IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		// Context and appId are ignored, unlike the SDK, whose API object is built for that appId.
		return new IWXAPI();
	}
}
