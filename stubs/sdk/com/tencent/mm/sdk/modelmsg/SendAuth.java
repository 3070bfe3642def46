// Stand-in for the WeChat SDK: the sign-in request and its answer (the code the app exchanges for a token).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String openId;
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
