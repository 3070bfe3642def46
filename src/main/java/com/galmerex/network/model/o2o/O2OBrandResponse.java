/*
 * Response shape for a brand list: the generic payload is a wrapper that holds brand_list, and
 * each brand item carries an id, a logo, a name and an integer store id, all exposed through
 * getters only.
 */
package com.galmerex.network.model.o2o;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

public class O2OBrandResponse extends CJWResponse<O2OBrandResponse.O2OBrandList>{
	public static class O2OBrandList {
		private List<O2OBrandItem> brand_list;

		public List<O2OBrandItem> getBrand_list() {
			return brand_list;
		}
		
		public static class O2OBrandItem {
			private int id;
			private String logo;
			private String name;
			private int stroe_id;
			
			public int getId() {
				return id;
			}
			
			public String getName() {
				return name;
			}
			
			public String getLogo() {
				return logo;
			}
			
			public int getStroe_id() {
				return stroe_id;
			}
		}
	}
}
