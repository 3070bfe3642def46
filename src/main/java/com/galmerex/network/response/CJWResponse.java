/*
 * Generic envelope that pairs an error flag with a typed msg payload, where each response class
 * sets T to its own nested payload type.
 */
package com.galmerex.network.response;

public class CJWResponse<T> {

	protected boolean error;
	protected T msg;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public T getMsg() {
		return msg;
	}

	public void setMsg(T msg) {
		this.msg = msg;
	}
}
