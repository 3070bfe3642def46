/*
 * Avatar upload that holds the image file in a map keyed by the form field name. It adds no string
 * parameters of its own.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.request.CJWPostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像图片(表单字段 imgFile), 由 UploadFileTask 以multipart发送
 */
public class UploadAvatarRequest extends CJWPostRequest {
	private Map<String, File> mFiles = new HashMap<String, File>();

	public UploadAvatarRequest(File imgFile) {
		// Uses the two-argument super constructor with a separate host and script path, unlike the
		// single relative paths of the other requests.
		super("http://upload-dev.shop.example", "kissy_upload_json.php");
		mFiles.put("imgFile", imgFile);
	}

	@Override
	public Map<String, String> getParams() {
		return mParams;
	}

	public Map<String, File> getFiles() {
		return mFiles;
	}
}
