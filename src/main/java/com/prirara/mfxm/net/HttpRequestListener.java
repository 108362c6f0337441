/*
 * Callback for network requests: action receives one of the ACTION_ codes, covering success,
 * timeout, stream and network errors, along with a payload object.
 */
package com.prirara.mfxm.net;

public interface HttpRequestListener {
	public final static int ACTION_RECEIVE_SUCCESS = 1;
	public final static int ACTION_APN_NOTEXIST = 2;
	public final static int ACTION_REQUEST_TIMEOUT = 3;
	public final static int ACTION_STREM_EXCEPTION = 4;
	public final static int ACTION_NETWORK_ERROR = 5;
	
	public void action(int actionType, Object obj);
}
