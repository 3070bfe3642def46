/*
 * Response envelope whose msg payload carries a plain list of keyword strings, read through
 * getKeywords.
 */
package com.galmerex.network.model.search;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class HotKeywordResponse extends CJWResponse<HotKeywordResponse.Keywords>{
	public static class Keywords {
		private List<String> keywords;

		public List<String> getKeywords() {
			return keywords;
		}
	}
}
