// Stand-in for com.tandong.sa.loopj.RequestParams (SmartAndroid's copy of loopj); hands on to loopj android-async-http.
package com.tandong.sa.loopj;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
