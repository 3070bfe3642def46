// Stand-in for the XGPush SDK: a notification the user tapped.
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGPushClickedResult extends XGPushExtras {
    public XGPushClickedResult(Bundle extras) {
        super(extras);
    }

    public String getActivityName() {
        return extras.getString("activity");
    }

    public long getActionType() {
        return extras.getLong("action_type");
    }
}
