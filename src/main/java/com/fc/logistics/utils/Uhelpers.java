/*
 * Stores and reads small string values in app-private SharedPreferences, including the logged-in
 * user, which is saved as a JSON string and rebuilt into M_User with Gson. Empty values act as
 * deletion: writing one clears the whole preferences file, and reading one returns null.
 */
package com.fc.logistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fc.logistics.moder.M_User;
import com.tandong.sa.json.Gson;

/**
 * Uhelpers 功能辅助类
 */
public class Uhelpers {


    /**
     * 获取用户信息
     *
     * @param oThis
     */
    public static M_User getUserInfo(Context oThis) {
        SharedPreferences SP = oThis.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String str = SP.getString("userInfo", "");
        // Returns null both when nothing was saved and after setUserInfo has cleared the file.
        return TextUtils.isEmpty(str) ? null : new Gson().fromJson(str, M_User.class);
    }

    /**
     * 设置用户信息  清空用户信息
     *
     * @param userInfo user
     */
    public static void setUserInfo(Context oThis, String userInfo) {
        SharedPreferences sp = oThis.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(userInfo)) {
            editor.putString("userInfo", userInfo);
        } else {
            editor.clear();
        }
        editor.commit();
    }



    // 读取字符串, 为空时返回 null
    public static String getString(Activity oThis, String key) {
        // The key also names the preferences file, so each key lives in its own file, and clearing
        // one key through setString leaves the others untouched.
        SharedPreferences mySPref = oThis.getSharedPreferences(key, Context.MODE_PRIVATE);
        String str = mySPref.getString(key, "");
        return TextUtils.isEmpty(str) ? null : str;
    }


    /**
     * 存储
     *
     * @param oThis
     * @param key
     * @param value
     */
    public static void setString(Context oThis, String key, String value) {
        SharedPreferences sp = oThis.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.clear();
        }
        editor.commit();
    }





}
