// Stand-in for com.tandong.sa.loopj.AsyncHttpResponseHandler (SmartAndroid's copy of loopj); hands on to loopj android-async-http.
package com.tandong.sa.loopj;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
