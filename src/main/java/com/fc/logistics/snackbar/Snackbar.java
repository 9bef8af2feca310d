/*
 * Shows styled TSnackbar prompts for loading, success, error and warning, keeping the most recent
 * one in the static snackBar field so a later call can dismiss or restyle it. Every helper
 * overwrites that field, so dismissSB only reaches the latest snackbar. A per-instance Handler and
 * Runnable reuse the stored snackbar to show a login result.
 */
package com.fc.logistics.snackbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fc.logistics.R;

/**
 * 类的功能描述:     显示样式为SnackBar
 */
public class Snackbar {

    /**
     * Shared across all callers, and null until the first helper runs.
     */
    public static TSnackbar snackBar;

    public static int APP_DOWn = 0;

    /**
     * LENGTH_INDEFINITE keeps this bar up until dismissSB is called. Call dismissSB before showing
     * another prompt, because the next helper overwrites snackBar and this bar would no longer be
     * reachable.
     */
    public static void Loading(View view, String message) {
        snackBar = TSnackbar.make(view, message, TSnackbar.LENGTH_INDEFINITE, APP_DOWn);
        snackBar.setPromptThemBackground(Prompt.SUCCESS);
        snackBar.addIconProgressLoading(0, true, false);
        snackBar.show();
    }

    // 消除当前snackbar
    public static void dismissSB() {
        if (snackBar != null) {
            snackBar.dismiss();
        }
    }


    public static void Success(View view, String message) {
        snackBar = TSnackbar.make(view, message, TSnackbar.LENGTH_SHORT, APP_DOWn);
        snackBar.setPromptThemBackground(Prompt.SUCCESS);
        snackBar.show();
    }


    public static void Error(View view, String message) {
        snackBar = TSnackbar.make(view, message, TSnackbar.LENGTH_LONG, APP_DOWn);
        snackBar.addIcon(R.drawable.ic_launcher, 100, 100);
        snackBar.setPromptThemBackground(Prompt.ERROR);
        snackBar.show();
    }

    public static void Warning(View view, String message) {

        snackBar = TSnackbar.make(view, message, TSnackbar.LENGTH_LONG, APP_DOWn);
        snackBar.addIcon(R.drawable.ic_launcher, 100, 100);
        //set action button
        snackBar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        snackBar.setPromptThemBackground(Prompt.WARNING);
        snackBar.show();
    }


    /**
     * 登录结果提示: 0 登录成功, 1 登录失败
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 restyles the current snackbar as a success and 1 as an error, each reshown
            // with LENGTH_LONG. Other values, and a null snackBar, are ignored.
            switch (msg.what) {
                case 0:
                    if (snackBar != null) {
                        snackBar.setPromptThemBackground(Prompt.SUCCESS).setText("登录成功").setDuration(TSnackbar.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    if (snackBar != null) {
                        snackBar.setPromptThemBackground(Prompt.ERROR).setText("登录失败").setDuration(TSnackbar.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    Runnable gotoLoginActSuccess = new Runnable() {
        @Override
        public void run() {
            // Sends what 0 through mHandler, so the success text is applied on the thread whose
            // looper the Handler was created on.
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        }
    };

}
