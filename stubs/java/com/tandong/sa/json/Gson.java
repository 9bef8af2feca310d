// Stand-in for com.tandong.sa.json.Gson (SmartAndroid's copy of Gson); hands on to com.google.gson.Gson.
package com.tandong.sa.json;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
