// Stand-in for com.tandong.sa.loopj.AsyncHttpClient (SmartAndroid's copy of loopj); hands on to loopj android-async-http.
package com.tandong.sa.loopj;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
