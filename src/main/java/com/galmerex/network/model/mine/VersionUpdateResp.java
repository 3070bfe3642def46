/*
 * Models the update-check reply; only the nextversion object is mapped, holding the release notes
 * and a download address. NextVersion has setters for both.
 */
package com.galmerex.network.model.mine;

import com.galmerex.network.response.CJWResponse;

/**
 * msg: {"last_version": 是否最新, "nextversion": {"info": 新特性(按行), "downurl": 下载地址}}
 */
public class VersionUpdateResp extends CJWResponse<VersionUpdateResp.VersionUpdate> {

	public static class VersionUpdate {
		private NextVersion nextversion;

		public NextVersion getNextversion() {
			return nextversion;
		}

		public static class NextVersion {
			/**
			 * Release notes, one feature per line; split on line breaks to list them one by one.
			 */
			private String info;
			private String downurl;

			public String getInfo() {
				return info;
			}

			public void setInfo(String info) {
				this.info = info;
			}

			public String getDownurl() {
				return downurl;
			}

			public void setDownurl(String downurl) {
				this.downurl = downurl;
			}
		}
	}
}
