/*
 * Holds three static LocEE entries for the chosen delivery location and turns them into display
 * text. getDeliLoc returns a prompt while mPid.id is "0", and otherwise the three names joined
 * with " > ".
 */
package com.galmerex.network.gooddetail;

import com.galmerex.log.DebugLog;

public class LocProtol {
	
	public static final int LOC_INFO = 0x4301;
	
	public LocProtol(){}
	
	public static class LocEE{
		public String name;
		public String id;
	}
	
	public static LocEE mPid = new LocEE();
	public static LocEE mCid = new LocEE();
	public static LocEE mZid = new LocEE();
	
	public static String getDeliLoc(){
		String s;
		// mPid.id must already be set, since equals is called on it.
		if(mPid.id.equals("0")){
			s = "请选择配送地址"; 
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(mPid.name).append(" > ").append(mCid.name).append(" > ").append(mZid.name);
			DebugLog.d("DebugLog", "LocProtol: sb.toString() = " + sb.toString());
			return sb.toString();
		}
		
		return s;
	}
	
}
