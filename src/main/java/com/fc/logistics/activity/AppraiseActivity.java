/*
 * Rates an order with an overall score, three sub-scores, a comment, an anonymity flag and an
 * optional photo. A photo comes back through onActivityResult, is cached to a file, shown with
 * rounded corners and kept in bitmap. On submit, a kept bitmap is uploaded first with request code
 * 0. onEvent then stores the returned value in imgUrl and calls addCredit; without a bitmap,
 * addCredit runs at once. addCredit posts with request code 1, whose success shows a message and
 * finishes the screen after 1200 ms.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.BitmapUtils;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order id from the intent extra "id", sent as order_id.
     */
    private String id;
    @BindView(R.id.aa_ll_v)
    LinearLayout aa_ll_v;
    @BindView(R.id.aa_rb_sum)
    RatingBar aa_rb_sum;
    @BindView(R.id.aa_rb_grade1)
    RatingBar aa_rb_grade1;
    @BindView(R.id.aa_rb_grade2)
    RatingBar aa_rb_grade2;
    @BindView(R.id.aa_rb_grade3)
    RatingBar aa_rb_grade3;
    @BindView(R.id.aa_ll_img)
    LinearLayout aa_ll_img;
    @BindView(R.id.aa_ll_img_show)
    LinearLayout aa_ll_img_show;
    @BindView(R.id.aa_iv_img)
    ImageView aa_iv_img;
    @BindView(R.id.aa_et_comment)
    EditText aa_et_comment;
    @BindView(R.id.aa_cb_anonymity)
    CheckBox aa_cb_anonymity;
    @BindView(R.id.aa_tv_hint)
    TextView aa_tv_hint;

    //图片处理
    private Bitmap bitmap;
    /**
     * Assigned only by a successful upload event, so on the no-photo path it is still null when
     * addCredit runs.
     */
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        initBK(this);
        // Registering before any submit lets onEvent receive both upload and rating results;
        // onDestroy unregisters.
        EventBus.getDefault().register(oThis);
        id = oThis.getIntent().getStringExtra("id");
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.appraise);
        setLeftBack();
        // The right header text serves as the submit button handled in onClick.
        setRightTextOperation(R.string.submit);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_head_but_text:
                // With a photo, the upload's success event (request code 0) triggers
                // addCredit. Without one, the rating is submitted directly.
                if (bitmap != null) {
                    upload();
                } else {
                    addCredit();
                }
                break;
            case R.id.aa_ll_img:
                showPhotoDialog();
                break;
        }
    }

    /**
     * 评价
     */
    private void addCredit() {
        Snackbar.Loading(aa_ll_v, "正在提交...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("content", getEditText(aa_et_comment));
        // The overall rating goes as score and the three sub-ratings as score2 to score4, so
        // aa_rb_grade1 maps to score2.
        params.put("score", aa_rb_sum.getRating());
        params.put("img", imgUrl);
        // The checkbox is sent as 1 when checked and 0 otherwise.
        if (aa_cb_anonymity.isChecked()) {
            params.put("if_niming", 1);
        } else {
            params.put("if_niming", 0);
        }
        params.put("order_id", id);
        params.put("score2", aa_rb_grade1.getRating());
        params.put("score3", aa_rb_grade2.getRating());
        params.put("score4", aa_rb_grade3.getRating());
        PublicHttp.httpSubmit(params, HttpUtil.AddCredit, 1);
    }

    /**
     * 上传打包好的bitmap；
     */
    private void upload() {
        // Removing the submit listener blocks a second upload while this one runs; onEvent
        // restores it on any failure result.
        right_head_but_text.setOnClickListener(null);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", mUser.getToken());
        Snackbar.Loading(aa_ll_v, "正在上传图片");
        requestParams
                .put("img", BitmapUtils.Bitmap2StrByBase64(bitmap));
        PublicHttp.httpUploadpic(requestParams, 0);
    }

    public void onEvent(HttpEvent httpEvent) {
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());
        // Error, Failure and Exceptions re-enable submit; any other result counts as success and
        // is routed by request code.
        if (httpEvent.getEResult().equals("Error")) {
            Snackbar.Warning(aa_ll_v, httpEvent.getEMsg());
            right_head_but_text.setOnClickListener(AppraiseActivity.this);
        } else if (httpEvent.getEResult().equals("Failure")) {
            Snackbar.Warning(aa_ll_v, "失败! 请检查网络是否正常");
            right_head_but_text.setOnClickListener(AppraiseActivity.this);
        } else if (httpEvent.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aa_ll_v, "出现异常");
            right_head_but_text.setOnClickListener(AppraiseActivity.this);
        } else {
            switch (httpEvent.getERequest()) {
                case 1:
                    Snackbar.Success(aa_ll_v, httpEvent.getEMsg());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
                case 0:
                    // For the upload, the result string itself carries the image reference, which
                    // addCredit then sends as img.
                    imgUrl = httpEvent.getEResult();
                    addCredit();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or crop leaves the current photo
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == MyAppApiConfig.PHOTO_ZOOM) {
                // 如果是直接从相册获取
                Utils.photoZoom(data.getData(), oThis);
            }
            if (requestCode == MyAppApiConfig.TAKE_PHOTO) {
                // 如果是调用相机拍照时
                Utils.photoZoom(cameraUri, oThis);
            }

            // The cropped image arrives as the "data" extra; a missing extras bundle is ignored.
            if (requestCode == MyAppApiConfig.PHOTO_RESULT) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    saveMyBitmap(photo);
                }
            }
        }
    }

    private void saveMyBitmap(Bitmap photo) {
        // Writing the photo to a cache file lets the image loader show it through a file URI, with
        // corner radius 20.
        File file = BitmapUtils.saveCacheBitmap(oThis, photo);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20)).build();
        aa_ll_img_show.setVisibility(View.GONE);
        aa_iv_img.setVisibility(View.VISIBLE);
        imageLoader.displayImage(Uri.fromFile(file).toString(), aa_iv_img, options);
        // Keeping the bitmap switches the next submit to the upload path.
        bitmap = photo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops HttpEvents from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
