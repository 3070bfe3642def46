/*
 * Data holder for a region list plus a version string. Each Region carries its own id, a parent
 * id, a name and a type, all strings, fixed by its constructor and exposed only through getters.
 */
package com.galmerex.network.gooddetail;

import java.util.List;

public class LocationResponse {

	private String version;
	private List<Region> region;
	
	public List<Region> getRegion(){
		return region;
	}
	
	public String getVersion(){
		return version;
	}

	/*
	 * 地址实体类
	 */
	public static class Region{
		
		private String region_id;
		private String parent_id;
		private String region_name;
		private String region_type;
		
		public Region(String region_id,String parent_id,String region_name,String region_type){
			this.region_id = region_id;
			this.parent_id = parent_id;
			this.region_name = region_name;
			this.region_type= region_type;
		}
		
		public String getRegion_id() {
			return region_id;
		}
		public String getParent_id() {
			return parent_id;
		}
		public String getRegion_name() {
			return region_name;
		}
		public String getRegion_type() {
			return region_type;
		}
		
	}
	
}
