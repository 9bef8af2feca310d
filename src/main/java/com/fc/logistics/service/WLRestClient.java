/*
 * Sends every POST through one static AsyncHttpClient, so all callers share its settings; the URL
 * is used as given and the response goes to the caller's handler.
 */
package com.fc.logistics.service;

import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

/**
 * 网络请求 (共用一个 AsyncHttpClient)
 */
public class WLRestClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String absoluteUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(absoluteUrl, params, responseHandler);
    }
}
