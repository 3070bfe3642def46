package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 设置推荐人
 */
public class SettingsRecommenderResponse extends CJWResponse<String> {

}
