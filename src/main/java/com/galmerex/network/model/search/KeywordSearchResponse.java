/*
 * Response envelope whose msg holds a keyword_list of items, each pairing a keyword with its
 * count.
 */
package com.galmerex.network.model.search;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class KeywordSearchResponse extends CJWResponse<KeywordSearchResponse.Msg> {

	public static class Msg {
		private List<KItem> keyword_list;

		public List<KItem> getKeyword_list() {
			return keyword_list;
		}
		
		public static class KItem {
			private String keyword;
			/**
			 * The count is kept as a String, so callers must parse it before using it as a number.
			 */
			private String count;
			
			public String getKeyword() {
				return keyword;
			}
			
			public String getCount() {
				return count;
			}
		}
	}
}
