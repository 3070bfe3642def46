/*
 * GET to appversion that sends the caller's version string, unchanged, as "version".
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

/**
 * url: appversion 以当前版本名查询是否有新版本
 */
public class VersionUpdateReq extends CJWGetRequest {
	private String mVersion;

	public VersionUpdateReq(String version) {
		super("appversion");
		mVersion = version;
	}

	@Override
	public Map<String, String> getParams() {
		mParams.put("version", mVersion);
		return mParams;
	}
}
