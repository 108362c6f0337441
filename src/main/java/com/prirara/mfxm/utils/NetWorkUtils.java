/*
 * Walks every network interface and its addresses in enumeration order and returns the first
 * address that is not loopback and has four bytes, that is IPv4. An enumeration error also leads
 * to the fallback.
 */
package com.prirara.mfxm.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {
	/** 本机第一个非回环 IPv4 地址，没有时为 127.0.0.1 */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}
}
