// Stand-in for com.tandong.sa.activity.SmartFragmentActivity (SmartAndroid library): the base FragmentActivity.
package com.tandong.sa.activity;

import android.support.v4.app.FragmentActivity;

public class SmartFragmentActivity extends FragmentActivity {
}
