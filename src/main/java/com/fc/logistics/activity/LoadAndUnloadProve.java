/*
 * Lets the user attach a photo as proof of loading (type 1) or unloading (type 4) for an order,
 * then submits it together with a one-shot location fix. The order id and type come from the
 * launching intent. onCreate reads them, sets the titles and starts the location client, whose
 * listener fills the latitude, longitude and place fields. A picked or captured photo goes through
 * onActivityResult into saveMyBitmap, which shows the image and keeps the decoded bitmap. The
 * header button first uploads the bitmap with request code 0; onEvent then calls sumber to submit
 * the order update with request code 1, and finishes the activity when that succeeds.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.BitmapUtils;
import com.fc.logistics.utils.HttpUtil;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.RequestParams;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 装卸货 拍照 上传凭证
 */
public class LoadAndUnloadProve extends BaseActivity implements View.OnClickListener {

    /**
     * Both are created in initData, and onDestroy calls onDestroy on the client, so initData must
     * run before the activity is destroyed.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * id is the order id from the intent extra "id". imgUrl holds the result string of the image
     * upload and is sent as "img" in the submit request.
     */
    private String id, imgUrl;
    // 类型 1装货，4卸货
    private int type;

    /**
     * These are filled only by a successful location callback; until then they stay null and
     * sumber sends them as they are. Latitude and longitude are kept as text by appending "" to
     * the doubles.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String area;
    private String address;

    @BindView(R.id.alaup_ll_v)
    LinearLayout alaup_ll_v;
    @BindView(R.id.alaup_ll_img_show)
    LinearLayout alaup_ll_img_show;
    @BindView(R.id.alaup_iv_img)
    ImageView alaup_iv_img;
    @BindView(R.id.alaup_et_comment)
    EditText alaup_et_comment;
    @BindView(R.id.alaup_tv_address)
    TextView alaup_tv_address;
    @BindView(R.id.alaup_tv_hint)
    TextView alaup_tv_hint;

    /**
     * Holds the decoded photo set by saveMyBitmap; while it is null the header button only warns
     * and does not upload.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_and_unload_prove);
        initBK(this);
        // Registration lets onEvent receive the HttpEvent results of the upload and submit calls;
        // onDestroy unregisters it.
        EventBus.getDefault().register(oThis);
        // A missing "type" extra gives 0, which matches neither case in initUI, so no title or
        // hint text is set.
        type = oThis.getIntent().getIntExtra("type", 0);
        id = oThis.getIntent().getStringExtra("id");
        initUI();
        initData();

    }

    private void initUI() {

        switch (type) {
            case 1:
                setTitleText(R.string.uploading_loading);
                alaup_tv_hint.setText("装货证明");
                break;
            case 4:
                setTitleText(R.string.uploading_unload);
                alaup_tv_hint.setText("卸货证明");
                break;
            default:
                break;
        }
        setLeftBack();
        setRightTextOperation(R.string.uploading);

    }


    /**
     * Requests a single high-accuracy fix. Because setOnceLocation(true) is set, a failed fix is
     * not retried here.
     */
    private void initData() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        // The header button uploads only once a photo exists; otherwise it shows the prompt for
        // the current type.
        switch (v.getId()) {
            case R.id.right_head_but_text:
                if (bitmap == null) {
                    switch (type) {
                        case 1:
                            Snackbar.Warning(alaup_ll_v, "请上传 装货证明");
                            break;
                        case 4:
                            Snackbar.Warning(alaup_ll_v, "请上传 卸货证明");
                            break;
                        default:
                            break;
                    }
                } else {
                    upload();
                }
                break;
            case R.id.alaup_ll_img:
                showPhotoDialogNoPhotoZoom();
                // Hides pcd_but_changeimg right after the photo dialog is shown.
                pcd_but_changeimg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled pick or capture leaves the current photo
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == MyAppApiConfig.PHOTO_ZOOM) {
                //判断手机系统版本号
                Bitmap bitmap;
                // Gallery images are decoded by the KitKat helper on API 19 and above and by the
                // older helper below that. Either way the bitmap is written to a cache file so
                // saveMyBitmap can load it from disk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4及以上系统使用这个方法处理图片
                    bitmap = BitmapUtils.handleImageOnKitKat(this, intent);
                } else {
                    //        4.4以下系统使用这个方法处理图片
                    bitmap = BitmapUtils.handleImageBeforeKitKat(this, intent);
                }
                saveMyBitmap(BitmapUtils.saveCacheBitmap(oThis, bitmap));
            }

            // The camera URI is taken from the returned intent data when present, and otherwise
            // from cameraUri.
            if (requestCode == MyAppApiConfig.TAKE_PHOTO) {
                Uri uri = null;
                if (intent != null && intent.getData() != null) {
                    uri = intent.getData();
                }
                if (uri == null) {
                    if (cameraUri != null) {
                        uri = cameraUri;
                    }
                }
                try {
                    // A "file" URI is opened directly as a File; any other scheme is decoded by
                    // the helper and cached to a file first. A malformed file URI throws
                    // URISyntaxException, which is only printed, so no image is set.
                    if (uri != null) {
                        // a content address is read from its provider
                        saveMyBitmap("file".equals(uri.getScheme()) ? new File(new URI(uri.toString()))
                                : BitmapUtils.saveCacheBitmap(oThis, BitmapUtils.handleImageBeforeKitKat(this, intent)));
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Detaching the header listener stops repeated taps from starting a second upload. Each
     * failure branch of onEvent reattaches it. The bitmap is sent Base64-encoded as "img" under
     * request code 0, which onEvent routes to sumber.
     */
    private void upload() {
        right_head_but_text.setOnClickListener(null);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", mUser.getToken());
        Snackbar.Loading(alaup_ll_v, "正在上传证明");
        requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap));
        PublicHttp.httpUploadpic(requestParams, 0);
    }

    /**
     * Swaps the placeholder for the image view and displays the file through imageLoader. It then
     * decodes the file again into bitmap, replacing any earlier photo.
     */
    private void saveMyBitmap(File file) {
        alaup_ll_img_show.setVisibility(View.GONE);
        alaup_iv_img.setVisibility(View.VISIBLE);
        imageLoader.displayImage(Uri.fromFile(file).toString(), alaup_iv_img, options);
        bitmap = BitmapFactory.decodeFile(file.getPath());
    }


    /**
     * Handles the results of both requests. The result strings "Error", "Failure" and "Exceptions"
     * each show a warning and re-enable the header button. Any other result counts as success and
     * is dispatched on the request code. For code 0 the result string is stored in imgUrl and the
     * submit follows. For code 1 the success message shows for 1200 ms before the activity
     * finishes.
     */
    public void onEvent(HttpEvent event) {
        System.out.println(event.getERequest());
        System.out.println(event.getEResult());
        System.out.println(event.getEMsg());
        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(alaup_ll_v, event.getEMsg());
            right_head_but_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(alaup_ll_v, "失败! 请检查网络是否正常");
            right_head_but_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(alaup_ll_v, "出现异常");
            right_head_but_text.setOnClickListener(this);
        } else {
            switch (event.getERequest()) {
                case 0:
                    imgUrl = event.getEResult();
                    sumber();
                    break;
                case 1:

                    Snackbar.Success(alaup_ll_v, event.getEMsg());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the stored location fields, imgUrl and the comment text for the order. Longitude goes
     * under "jingdu" and latitude under "weidu". Request code 1 makes onEvent close the screen on
     * success.
     */
    private void sumber() {
        Snackbar.Loading(alaup_ll_v, "正在提交...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("order_id", id);
        params.put("type", type);
        params.put("jingdu", longitude);
        params.put("weidu", latitude);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("img", imgUrl);
        params.put("msg", getEditText(alaup_et_comment));

        PublicHttp.httpSubmit(params, HttpUtil.UpdateLogistics, 1);
    }

    /**
     * On a nonzero error code the listener only warns and leaves the earlier fields in place,
     * which are null at first. On success it stores the coordinates and place parts and shows
     * province, city, district and street joined without separators. Only the street is stored as
     * address; the street number is printed but not kept.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            System.out.println("GDGD:" + amapLocation.getLatitude());
            System.out.println("GDGD:" + amapLocation.getLongitude());
            System.out.println("GDGD:" + amapLocation.getProvince());
            System.out.println("GDGD:" + amapLocation.getCity());
            System.out.println("GDGD:" + amapLocation.getDistrict());
            System.out.println("GDGD:" + amapLocation.getStreet());
            System.out.println("GDGD:" + amapLocation.getStreetNum());
            if (amapLocation.getErrorCode() != 0) {
                Snackbar.Warning(alaup_ll_v, "定位失败");
                return;
            }

            latitude = amapLocation.getLatitude() + "";
            longitude = amapLocation.getLongitude() + "";
            province = amapLocation.getProvince();
            city = amapLocation.getCity();
            area = amapLocation.getDistrict();
            address = amapLocation.getStreet();

            alaup_tv_address.setText(amapLocation.getProvince() + amapLocation.getCity() +
                    amapLocation.getDistrict() + amapLocation.getStreet());

        }
    };

    /**
     * Unregisters from EventBus and tears down the location client created in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mLocationClient.onDestroy();
    }

}
