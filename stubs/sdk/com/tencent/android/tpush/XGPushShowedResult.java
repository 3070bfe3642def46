// Stand-in for the XGPush SDK: a notification that was shown.
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushShowedResult extends XGPushExtras {
    public XGPushShowedResult(Bundle extras) {
        super(extras);
    }

    public String getActivity() {
        return extras.getString("activity");
    }
}
