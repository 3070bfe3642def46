/*
 * Describes one chosen product spec. It keeps parallel arrays of value ids and names sized 0, 1 or
 * 2, plus a stock count and a stock flag, and renders them as id keys or a display label.
 */
package com.galmerex.network.gooddetail;

public class SpecProtol {

	public String                                                   mUrl;

	public String[]                                                 mIds;							// 如果规格不一样则有两个 一样则为一个

	public String[]                                                 mNames;

	public int                                                      mStockCount	= 1;

	public boolean                                                  mIsStockEnough;

	public SpecProtol(int length) {
		mIds = new String[length];
		mNames = new String[length];
	}

	// 用于反转 id
	public String getInvertSpecIds() {
		StringBuilder sb = new StringBuilder();
		
		// Length 0 gives "0_0", 1 gives "0_" plus the id, and 2 swaps the order, so {"11","21"}
		// gives "21_11". Any other length gives an empty string.
		int length = mIds.length;
		if (length == 0) {
			sb.append("0_0");
		} else if (length == 1) {
			sb.append("0_").append(mIds[0]);
		} else if (length == 2) {
			sb.append(mIds[1]).append("_").append(mIds[0]);
		}

		return sb.toString();
	}

	// 正序 id
	public String getSpecIds() {
		StringBuilder sb = new StringBuilder();
		
		int length = mIds.length;
		// Joins the ids with "_" and then trims the trailing one: {"11","21"} gives "11_21", and
		// no ids give "".
		for (int i = 0; i < length; i++) {
			sb.append(mIds[i]).append("_");
		}

		if(sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		
		return sb.toString();
	}

	// 获取 SpecNames
	public String getSpecNames() {
		StringBuilder sb = new StringBuilder();
		
		int length = mNames.length;
		for (int i = 0; i < length; i++) {
			// Each name is followed by "、" before the stock text is appended.
			sb.append(mNames[i]).append("、");
		}
		
		sb.append(getStockInfo());
		
		return sb.toString();
	}

	private String getStockInfo() {
		String s = mStockCount + " 件";
		// Adds the out-of-stock mark only when mIsStockEnough is false.
		if(!mIsStockEnough){
			s = s + "、" + "缺货";
		}
		return s;
	}

}
