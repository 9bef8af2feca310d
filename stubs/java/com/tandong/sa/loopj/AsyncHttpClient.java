// Stand-in for com.tandong.sa.loopj.AsyncHttpClient (SmartAndroid's copy of loopj); hands on to loopj android-async-http.
package com.tandong.sa.loopj;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * Each request gets its own context over the client's one: in the shared context, parallel
     * requests read each other's connection and failed at random ("Connection has been shut down").
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
