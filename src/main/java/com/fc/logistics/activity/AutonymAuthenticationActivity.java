/*
 * Collects a user's real name, ID number and photos of both sides of the ID card, then submits
 * them for identity verification. Tapping a card side records which side in pictureSelect and
 * opens the photo picker; onActivityResult turns the picked or taken image into a file, and
 * saveMyBitmap shows it and keeps a decoded bitmap. Submitting runs a fixed chain through
 * EventBus: upload the front (request 0), on its result upload the back (request 1), then send the
 * form (request 2), and finish the screen after success. The activity stays registered with
 * EventBus from onCreate until onDestroy so it receives each HttpEvent.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.net.URI;
import java.net.URISyntaxException;

public class AutonymAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.aaa_et_true)         EditText aaa_et_true; //真实姓名
    @BindView(R.id.aaa_et_id)           EditText aaa_et_id; //身份号

    @BindView(R.id.aaa_ll_front_show)   LinearLayout aaa_ll_front_show; //显示框
    @BindView(R.id.aaa_ll_reverse_show) LinearLayout aaa_ll_reverse_show; //显示框

    @BindView(R.id.aaa_ll_front)        LinearLayout aaa_ll_front; //正面
    @BindView(R.id.aaa_ll_reverse)      LinearLayout aaa_ll_reverse; //反面

    @BindView(R.id.aaa_ll_v)            LinearLayout aaa_ll_v; //提示容器
    @BindView(R.id.aaa_iv_front)        ImageView aaa_iv_front; //正面图片
    @BindView(R.id.aaa_iv_reverse)      ImageView aaa_iv_reverse; //反面图片

    @BindView(R.id.aaa_tv_sumber)       TextView aaa_tv_sumber; //提交

    /**
     * Which card side the next picked photo belongs to: 0 for front, 1 for back; set just before
     * the photo dialog opens and read when the result arrives.
     */
    private int pictureSelect;

    /**
     * Decoded photos of the front and back; a null value means that side is still missing and
     * blocks submission.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;

    /**
     * Display options that draw the previews with rounded corners of radius 20.
     */
    private DisplayImageOptions options;

    private String imgUrl1;// 用于接收上传的地址
    private String imgUrl2;// 用于接收上传的地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym_authentication);
        initBK(this);
        EventBus.getDefault().register(oThis);

        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        initUI();
        initData();
        Snackbar.Success(aaa_ll_v, "请先实名认证后再进行操作!");
    }
    private void initUI() {
        setTitleText(R.string.aa_autonym);
        setLeftBack();

        aaa_ll_front.setOnClickListener(this);
        aaa_ll_reverse.setOnClickListener(this);
        aaa_tv_sumber.setOnClickListener(this);


        // Restricts the ID field to the digits and Latin letters in the given string, so typed
        // spaces and punctuation are rejected.
        aaa_et_id.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.aaa_ll_front: //正面
                pictureSelect = 0;
                showPhotoDialogNoPhotoZoom();
                break;
            case R.id.aaa_ll_reverse: //反面
                pictureSelect = 1;
                showPhotoDialogNoPhotoZoom();
                break;
            case R.id.aaa_tv_sumber:
                // Checks run in order and stop at the first failure; the name and ID warnings show
                // when Utils.isStringNull returns false for the field's text.
                if (!Utils.isStringNull(getEditText(aaa_et_true))){
                    Snackbar.Warning(aaa_ll_v, "请输入真实姓名");
                }else if (!Utils.isStringNull(getEditText(aaa_et_id))){
                    Snackbar.Warning(aaa_ll_v, "请输入身份证号");
                }else if (bitmap1 == null){
                    Snackbar.Warning(aaa_ll_v, "请上传身份证 正面");
                }else if (bitmap2 == null){
                    Snackbar.Warning(aaa_ll_v, "请上传身份证 背面");
                }else{
                    upload(0);
                }

                break;
        }
    }
    private void initData() {}



    private void upload(int t){
        // Removing the submit listener blocks a second chain while uploads run; onEvent puts it
        // back only on an error, failure or exception result.
        aaa_tv_sumber.setOnClickListener(null);
        RequestParams params = new RequestParams();
        params.put("token", mUser.getToken());
        switch (t){
            case 0:
                Snackbar.Loading(aaa_ll_v, "正在上传身份证正面");
                params.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap1));
                break;
            case 1:
                Snackbar.Loading(aaa_ll_v, "正在上传身份证背面");
                params.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap2));
                break;
        }
        // The request number t is passed along so onEvent can tell which step the reply belongs
        // to.
        PublicHttp.httpUploadpic(params, t);
    }
    /**
     * Any result other than the three marker strings counts as success; for requests 0 and 1 that
     * result is the uploaded image's address. Example: after upload(0), a reply with request 0 and
     * result u1 stores u1 in imgUrl1 and starts upload(1); the reply to that stores imgUrl2 and
     * calls sumber.
     */
    public void onEvent(HttpEvent e){
        System.out.println(e.getERequest());
        System.out.println(e.getEResult());
        System.out.println(e.getEMsg());
        if(e.getEResult().equals("Error")){
            Snackbar.Warning(aaa_ll_v, e.getEMsg());
            aaa_tv_sumber.setOnClickListener(this);
        }else if(e.getEResult().equals("Failure")){
            Snackbar.Warning(aaa_ll_v, "失败! 请检查网络是否正常");
            aaa_tv_sumber.setOnClickListener(this);
        }else if(e.getEResult().equals("Exceptions")){
            Snackbar.Warning(aaa_ll_v, "出现异常");
            aaa_tv_sumber.setOnClickListener(this);
        }else{
            switch (e.getERequest()){
                case 0:
                    imgUrl1 = e.getEResult();
                    upload(1);
                    break;
                case 1:
                    imgUrl2 = e.getEResult();
                    sumber();
                    break;
                case 2:
                    Snackbar.Success(aaa_ll_v, e.getEMsg());
                    // Finishing 1200 ms later leaves the success message visible for a moment; the
                    // submit listener stays removed so nothing is sent again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
            }
        }
    }
    /**
     * params here is the inherited field, not the local one used by upload; both image addresses
     * must already be set by the two upload replies.
     */
    private void sumber(){
        Snackbar.Loading(aaa_ll_v, "正在提交...");
        /**
         * real_name
         * user_card,
         * card_img1,
         * card_img2
         */
        params = new RequestParams();

        params.put("token", mUser.getToken());
        params.put("real_name", getEditText(aaa_et_true));
        params.put("user_card", getEditText(aaa_et_id));
        params.put("card_img1", imgUrl1);
        params.put("card_img2", imgUrl2);
        PublicHttp.httpSubmit(params, HttpUtil.UserRenzheng, 2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //result：  判断图片来自哪里。如果是拍摄  则获取拍摄的照片；如果是从相册读取，则获取相册图片
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current preview and bitmap unchanged.
        if (resultCode == oThis.RESULT_OK) {
            if (requestCode == MyAppApiConfig.PHOTO_ZOOM) {  //判断是否为选择图片的请求码
                Bitmap bitmap = null;
                // The gallery result is read by a KitKat-or-later handler or an older one, chosen
                // by the running SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    bitmap = BitmapUtils.handleImageOnKitKat(this, data);
                } else {
                    bitmap = BitmapUtils.handleImageBeforeKitKat(this, data);
                }

                File temp = BitmapUtils.saveCacheBitmap(oThis, bitmap);
                saveMyBitmap(temp);
            }
            if (requestCode == MyAppApiConfig.TAKE_PHOTO) {
                //相机  获取  Uri
                Uri uri = null;
                // The captured photo's address comes from the result intent first and falls back
                // to the inherited cameraUri field.
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                }
                if (uri == null && cameraUri != null) {
                    uri = cameraUri;
                }
                if (uri == null) {
                    return;     // 无照片地址 (如界面重建后)
                }
                try {
                    // new File(URI) accepts only absolute "file:" URIs; a content address is read from its provider.
                    File temp = "file".equals(uri.getScheme()) ? new File(new URI(uri.toString()))
                            : BitmapUtils.saveCacheBitmap(oThis, BitmapUtils.handleImageBeforeKitKat(this, data));
                    saveMyBitmap(temp);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //拍照之后数据的回传
    private void saveMyBitmap(File f) {
        // Shows the file in the chosen side's image view in place of its placeholder and decodes
        // the same file into the bitmap sent on upload; any other pictureSelect value does
        // nothing.
        switch (pictureSelect){
            case 0:
                aaa_ll_front_show.setVisibility(View.GONE);
                aaa_iv_front.setVisibility(View.VISIBLE);
                imageLoader.displayImage(Uri.fromFile(f).toString(), aaa_iv_front, options);
                bitmap1 = BitmapFactory.decodeFile(f.getPath());
                break;
            case 1:
                aaa_ll_reverse_show.setVisibility(View.GONE);
                aaa_iv_reverse.setVisibility(View.VISIBLE);
                imageLoader.displayImage(Uri.fromFile(f).toString(), aaa_iv_reverse, options);
                bitmap2 = BitmapFactory.decodeFile(f.getPath());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
