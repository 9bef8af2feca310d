// Stand-in for com.tandong.sa.activity.SmartActivity (SmartAndroid library): the base Activity with toast and navigation helpers.
package com.tandong.sa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class SmartActivity extends Activity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void gotoActivity(Class<?> cls, boolean finishThis) {
        gotoActivity(cls, finishThis, null);
    }

    /**
     * Starts cls with extras (may be null) as the Intent's extras; finishThis closes this screen.
     */
    public void gotoActivity(Class<?> cls, boolean finishThis, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }
}
