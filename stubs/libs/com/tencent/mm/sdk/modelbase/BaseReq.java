// Stand-in for the WeChat SDK (sharing and payment service): the common base of requests.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
