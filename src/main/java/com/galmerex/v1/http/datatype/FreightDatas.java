/*
 * Carries a freight lookup result as an error flag, a message and a nested list of freight
 * options.
 */
package com.galmerex.v1.http.datatype;

import java.io.Serializable;
import java.util.List;

public class FreightDatas implements Serializable {

	private boolean error;
	private String msg;
	/**
	 * A list of groups, where each group is a list of name-and-price entries. It stays null until
	 * setList is called.
	 */
	private List<List<FreightEntity>> list;


	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<List<FreightEntity>> getList() {
		return list;
	}

	public void setList(List<List<FreightEntity>> list) {
		this.list = list;
	}


	/**
	 * Static, so entries can be created without an enclosing FreightDatas. The price is kept as
	 * text, unlike the double used in FreightData.
	 */
	public static class FreightEntity implements Serializable{
		private String freightName;
		private String freightPrice;


		public String getFreightName() {
			return freightName;
		}

		public void setFreightName(String freightName) {
			this.freightName = freightName;
		}

		public String getFreightPrice() {
			return freightPrice;
		}

		public void setFreightPrice(String freightPrice) {
			this.freightPrice = freightPrice;
		}
	}
}
