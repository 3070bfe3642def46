package com.galmerex.log;

import com.galmerex.v1.util.MyLog;

/**
 * The app's log, the same as the v1 screens' MyLog: d and e go to android.util.Log.
 */
public class DebugLog extends MyLog {
}
