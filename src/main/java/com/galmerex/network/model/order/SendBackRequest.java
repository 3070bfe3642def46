/*
 * Builds the GET request for member/apporder/sendback, carrying aid, express name, express number,
 * an optional remark and the token.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class SendBackRequest extends CJWGetRequest {

    private String mAid;
    private String mExpress;
    private String mExpressNo;
    private String mRemark;

    public SendBackRequest(String aid, String express, String express_no, String remark, String token) {
        // Runs the four-argument constructor first and then sets the remark; without this
        // constructor mRemark stays null, but getParams still writes the remark key.
        this(aid, express, express_no, token);
        mRemark = remark;
    }

    public SendBackRequest(String aid, String express, String express_no, String token) {
        super("member/apporder/sendback");
        mAid = aid;
        mExpress = express;
        mExpressNo = express_no;
        // mToken is not declared in this class, so this sets an inherited field.
        mToken = token;
    }

    @Override
    public Map<String, String> getParams() {
        mParams.put("aid", mAid);
        mParams.put("express", mExpress);
        mParams.put("express_no", mExpressNo);
        mParams.put("remark", mRemark);
        mParams.put("token", mToken);
        return mParams;
    }
}
