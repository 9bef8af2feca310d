/*
 * Holds the user fields as strings with getters only. Nothing here sets them, so they are filled
 * by a field-writing parser and stay null for any key the data lacks. Callers should check for
 * null before comparing values such as status.
 */
package com.fc.logistics.moder;

/**
 * 用户信息 (登录返回的 data, Gson 解析)
 */
public class M_User {

    private String id;
    private String token;
    private String status;//认证状态
    private String cz_msg;//审核失败原因
    private String distribu;//待分配
    private String logo;
    private String mobile;
    private String real_name;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }

    public String getCz_msg() {
        return cz_msg;
    }

    public String getDistribu() {
        return distribu;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReal_name() {
        return real_name;
    }
}
