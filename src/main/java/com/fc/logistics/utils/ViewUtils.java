/*
 * Shows a shared confirmation dialog built from dialog_general, full width and cancelled by a
 * touch outside it, whose right-button action depends on type. Type 0 keeps the layout's own text
 * and, on confirm, wipes the stored user info, opens LoginActivity and calls MyApplication.exit().
 * Type 1 hides the icon, says the account is unverified and opens AutonymAuthenticationActivity.
 * In both cases the left button only cancels the dialog.
 */
package com.fc.logistics.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.activity.AutonymAuthenticationActivity;
import com.fc.logistics.activity.LoginActivity;
import com.fc.logistics.activity.MyApplication;

public class ViewUtils {

    /**
     * 全局提示dialog
     *
     * @param oThis 当前Activity
     * @param type  0/1

     */
    public static void showDialogQ(final Activity oThis, int type) {

        final View view = LayoutInflater.from(oThis).inflate(R.layout.dialog_general, null);
        final Dialog dialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        // Showing the dialog before the views are looked up works because they are found in the
        // already inflated layout, not in the window.
        dialog.show();

        LinearLayout dg_ll_hint = ButterKnife.findById(view, R.id.dg_ll_hint);
        TextView dg_hint_left = ButterKnife.findById(view, R.id.dg_hint_left);
        TextView dg_hint_right = ButterKnife.findById(view, R.id.dg_hint_right);
        TextView dg_tv_hint = ButterKnife.findById(view, R.id.dg_tv_hint);
        ImageView dg_iv_hint = ButterKnife.findById(view, R.id.dg_iv_hint);


        // Any type other than 0 or 1 shows the dialog with no click listeners on either button, so
        // only back or an outside touch closes it.
        switch (type) {

            case 0:
                dg_ll_hint.setVisibility(View.VISIBLE);

                dg_hint_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dg_hint_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the user info first means Uhelpers.getUserInfo returns null for
                        // any later reader.
                        Uhelpers.setUserInfo(oThis, null);
                        oThis.startActivity(new Intent().setClass(oThis, LoginActivity.class));
                        MyApplication.exit();
                        dialog.cancel();
                    }
                });
                break;
            case 1:
                dg_ll_hint.setVisibility(View.VISIBLE);
                dg_iv_hint.setVisibility(View.GONE);
                dg_tv_hint.setText("您的帐号还未认证!");
                dg_hint_right.setText("去认证");

                dg_hint_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dg_hint_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current activity is not finished here, so it stays on the back stack
                        // beneath the verification screen.
                        oThis.startActivity(new Intent().setClass(oThis, AutonymAuthenticationActivity.class));
                        dialog.cancel();
                    }
                });
                break;
        }
    }
}
