/*
 * Wraps the app-private SharedPreferences file named "config". ClearConfig erases every key in it
 * with a synchronous commit, and GetConfig exposes the same instance for callers' own reads and
 * edits.
 */
package com.fc.logistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储
 */
public class SharedConfig {

    SharedPreferences sharedPreferences;
    Context context;

    public SharedConfig(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void ClearConfig(){
        sharedPreferences.edit().clear().commit();
    }

    public SharedPreferences GetConfig(){
        return sharedPreferences;
    }
}
