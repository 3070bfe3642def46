/*
 * Holds one serializable boolean error flag, false until set, which ConsultAllData inherits.
 */
package com.galmerex.v1.http.datatype;

public class BaseData implements java.io.Serializable {

	private boolean errorCode;

	public boolean isErrorCode() {
		return errorCode;
	}

	public void setErrorCode(boolean errorCode) {
		this.errorCode = errorCode;
	}
}
