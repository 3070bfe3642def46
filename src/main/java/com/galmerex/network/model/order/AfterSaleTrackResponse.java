/*
 * Models after-sale tracking: history entries, each with who acted, a title, remark, text, time
 * and picture list, plus the names of the operations allowed now. No setters exist at either
 * level.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 售后跟踪: info 为售后历史记录, operate 为当前可执行的操作(refund, receive, cancelapply,
 * confirm_sendback, back_replace)
 */
public class AfterSaleTrackResponse extends CJWResponse<AfterSaleTrackResponse.AfterSaleTrack> {

	public static class AfterSaleTrack {
		private List<Info> info;
		/**
		 * Plain operation names; test for one with contains, e.g. getOperate().contains("refund"),
		 * after checking the list for null.
		 */
		private List<String> operate;

		public List<Info> getInfo() {
			return info;
		}

		public List<String> getOperate() {
			return operate;
		}

		/**
		 * operater: self, system 或 supplier; time 为秒级时间戳
		 */
		public static class Info {
			private String operater;
			private String title;
			private String remark;
			private String text;
			/**
			 * Seconds held as a string; parse it and multiply by 1000 for Java millisecond APIs,
			 * e.g. "60" gives 60000.
			 */
			private String time;
			private List<String> pic;

			public String getOperater() {
				return operater;
			}

			public String getTitle() {
				return title;
			}

			public String getRemark() {
				return remark;
			}

			public String getText() {
				return text;
			}

			public String getTime() {
				return time;
			}

			public List<String> getPic() {
				return pic;
			}
		}
	}
}
