/*
 * Holds a global logging switch and the string keys for the user id, push cid, token and logged-in
 * user.
 */
package com.valtalia.library.constant;

public class Constant {

    /** 日志打印 */
    public static boolean isShowLog;

    /** 用户ID */
    public static String USERID = "userId";
    /** cid */
    public static String PUSH_CID = "push_cid";

    /** token */
    public static String TOKEN = "token";

    /** 登录用户信息 */
    public static String LOGIN_USER = "login_user";
}
