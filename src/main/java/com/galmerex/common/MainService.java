/*
 * A started-only Service whose class does no work itself; binding to it yields no binder.
 */
package com.galmerex.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主界面启动的后台服务；不提供绑定
 */
public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
