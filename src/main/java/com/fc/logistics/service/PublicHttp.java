/*
 * Sends form POST requests through WLRestClient and reports each result on the default EventBus as
 * an HttpEvent tagged with the caller's urlId, so subscribers match replies to requests by that id
 * rather than by a callback. Each handler logs the raw body, parses it as JSON and compares its
 * "code" field with MyAppApiConfig.ReceiveSucceed. A non-success code posts "Error", a body that
 * is not valid JSON or lacks an expected field posts "Exceptions", and a transport failure posts
 * "Failure". The three methods differ only in the URL and in which JSON field is forwarded.
 */
package com.fc.logistics.service;

import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.utils.HttpUtil;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicHttp {


    /**
     * 图片上传
     *
     * @param params RequestParams
     * @param urlId  标记
     */

    public static void httpUploadpic(RequestParams params, final int urlId) {
        // Events here use the two-argument HttpEvent form, so the second value is either the
        // "data" field or one of the literals "Error", "Exceptions" or "Failure", and a subscriber
        // tells them apart by comparing that string.
        WLRestClient.post(HttpUtil.Uploadpic, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // getString throws JSONException when "code" is missing, and that exception is
                    // caught below, which posts "Exceptions".
                    String code = jsonObject.getString("code");
                    if (code.equals(MyAppApiConfig.ReceiveSucceed)) {
                        EventBus.getDefault().post(new HttpEvent(urlId, jsonObject.getString("data")));
                    } else EventBus.getDefault().post(new HttpEvent(urlId, "Error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new HttpEvent(urlId, "Exceptions"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                EventBus.getDefault().post(new HttpEvent(urlId, "Failure"));
            }
        });
    }

    /**
     * Post请求提交 String
     *
     * @param params RequestParams
     * @param Url    地址
     * @param urlId  标记
     */
    public static void httpSubmit(RequestParams params, String Url, final int urlId) {
        // On success the event carries the server's "msg" text instead of "data", which suits
        // calls that only confirm an action.
        WLRestClient.post(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String code = jsonObject.getString("code");
                    // The error branch also reads "msg". If that field is absent, the
                    // JSONException path posts "Exceptions" instead of "Error".
                    if (code.equals(MyAppApiConfig.ReceiveSucceed)) {
                        EventBus.getDefault().post(new HttpEvent(urlId, MyAppApiConfig.ReceiveSucceed, jsonObject.getString("msg")));
                    } else
                        EventBus.getDefault().post(new HttpEvent(urlId, "Error", jsonObject.getString("msg")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new HttpEvent(urlId, "Exceptions"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                EventBus.getDefault().post(new HttpEvent(urlId, "Failure"));
            }
        });
    }

    /**
     * Post请求 获取 String
     *
     * @param params RequestParams
     * @param Url    地址
     * @param urlId  标记
     */
    public static void httpGet(RequestParams params, String Url, final int urlId) {
        // Despite the name, this also issues a POST. Success forwards "data", while a non-success
        // code forwards "msg" so the subscriber can show the server's reason.
        WLRestClient.post(Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String code = jsonObject.getString("code");
                    if (code.equals(MyAppApiConfig.ReceiveSucceed)) {
                        EventBus.getDefault().post(new HttpEvent(urlId, MyAppApiConfig.ReceiveSucceed, jsonObject.getString("data")));
                    } else
                        EventBus.getDefault().post(new HttpEvent(urlId, "Error", jsonObject.getString("msg")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new HttpEvent(urlId, "Exceptions"));
                }
            }

            // The client routes both transport errors and non-2xx statuses here. Status and body
            // are dropped, so subscribers only ever see "Failure".
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                EventBus.getDefault().post(new HttpEvent(urlId, "Failure"));
            }
        });
    }
}
