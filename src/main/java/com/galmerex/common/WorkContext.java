/*
 * Plain holder that pairs a Context with a Handler in two public fields.
 */
package com.galmerex.common;

import android.content.Context;
import android.os.Handler;

public class WorkContext {
    public Context mContext;
    public Handler mHandler;
}
