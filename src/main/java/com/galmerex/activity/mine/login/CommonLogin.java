/*
 * Declares a login type built from a username and password, with a doLogin call.
 */
package com.galmerex.activity.mine.login;

/**
 * 用户名密码登陆
 */
public class CommonLogin {

    public CommonLogin(String username, String password) {
    }

    public void doLogin(){}
}
