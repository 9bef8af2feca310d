/*
 * Shows the image given by the "imgUrl" intent extra in a zoomable view; onClick closes the
 * activity.
 */
package com.fc.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fc.logistics.R;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.view.TouchImageView;

/**
 * 查看大图
 */
public class SingleTouchImageViewActivity extends Activity implements View.OnClickListener {

    private Activity oThis;
    private TouchImageView image; //图片

    private String imgUrl = ""; //图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_touchimageview);

        oThis = this;

        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        imgUrl = getIntent().getStringExtra("imgUrl");
        System.out.println("放大图片URL：" + HttpUtil.getImgUrl(imgUrl));

        image = findViewById(R.id.ast_iv_img);
        // Glide ties the request to this activity, so the load stops when the activity is
        // destroyed.
        Glide.with(oThis).load(HttpUtil.getImgUrl(imgUrl)).into(image);

    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
