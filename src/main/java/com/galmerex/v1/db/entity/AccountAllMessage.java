/*
 * Holds account records built one at a time. Each setDatas call copies its seventeen arguments
 * into a new AccountMessageData and appends it to datas. Only the email, its verification flag,
 * the phone and the withdrawal-password flag can be read back.
 */
package com.galmerex.v1.db.entity;

import com.galmerex.v1.http.datatype.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户安全信息；回复出错时列表为空
 */
public class AccountAllMessage extends BaseData {
    /**
     * Starts empty and is never reassigned, so readers can iterate without a null check; repeated
     * setDatas calls add more entries rather than replacing one.
     */
    private List<AccountMessageData> datas = new ArrayList<AccountMessageData>();

    public List<AccountMessageData> getDatas() { return datas; }

    /**
     * 追加一个账户；sex为2表示未填
     */
    public void setDatas(int uid, String realname, String nickname, String identity, String address, int sex,
                         String birthday, int province, int city, int time, String sign, String email,
                         String emailVerify, String tel, String telVerify, String txVerify, String pic) {
        // The nested class's private fields can be written here because Java lets the enclosing
        // class reach them.
        AccountMessageData data = new AccountMessageData();
        data.uid = uid;
        data.realname = realname;
        data.nickname = nickname;
        data.identity = identity;
        data.address = address;
        data.sex = sex;
        data.birthday = birthday;
        data.province = province;
        data.city = city;
        data.time = time;
        data.sign = sign;
        data.email = email;
        data.emailVerify = emailVerify;
        data.tel = tel;
        data.telVerify = telVerify;
        data.txVerify = txVerify;
        data.pic = pic;
        datas.add(data);
    }

    /**
     * emailVerify、txVerify为"0"表示邮箱未验证、未设提现密码
     */
    public static class AccountMessageData {
        private int uid, sex, province, city, time;
        private String realname, nickname, identity, address, birthday, sign, email, emailVerify, tel, telVerify,
                txVerify, pic;

        public String getEmail() { return email; }
        public String getEmailVerify() { return emailVerify; }
        public String getTel() { return tel; }
        /**
         * The flag is a String, so compare it with "0" as text, not as a number.
         */
        public String getTxVerify() { return txVerify; }
    }
}
