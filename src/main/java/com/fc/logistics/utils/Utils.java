/*
 * Static helpers shared by the app's screens, grouped around permissions and photos, dates, text
 * checks and view sizing. Helpers that request permissions or start activities pass request codes
 * from MyAppApiConfig, so the calling activity has to handle those codes in
 * onRequestPermissionsResult or onActivityResult. The date helpers count days from the current
 * moment through day().
 */
package com.fc.logistics.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fc.logistics.apk.MyAppApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */
public class Utils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1; index 0 is Sunday.
     */
    private static final String[] WEEK = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 权限检查, 未授权时申请 (结果回到 onRequestPermissionsResult 的 code)
     *
     * @param code 101 相机+存储(顺序固定), 114 定位, 199 所有
     * @return 已授权 true
     */
    public static boolean Permission(Activity oThis, int code) {
        String[] permissions;
        // Any code other than the photo and location codes falls through to requesting all four
        // permissions.
        switch (code) {
            case MyAppApiConfig.PHOTO_PERMISSION:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case MyAppApiConfig.LOCATION:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            default:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                break;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(oThis, permission) != PackageManager.PERMISSION_GRANTED) {
                // On the first missing permission the whole group is requested, including ones
                // already granted, and false is returned at once; the outcome arrives later in
                // onRequestPermissionsResult with the same code.
                ActivityCompat.requestPermissions(oThis, permissions, code);
                return false;
            }
        }
        return true;
    }

    /**
     * 拍照 (结果 111), 返回照片写入的 file: Uri
     */
    public static Uri takePhoto(Activity oThis, Uri cameraUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file: Uri 交给相机
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        cameraUri = Uri.fromFile(new File(getFileRoot(oThis), "photo_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        oThis.startActivityForResult(intent, MyAppApiConfig.TAKE_PHOTO);
        // The caller has to keep the returned Uri to find the photo once the camera returns.
        return cameraUri;
    }

    /**
     * 裁剪图片 (结果 112, extras "data")
     */
    public static void photoZoom(Uri uri, Activity oThis) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MyAppApiConfig.IMAGE_UNSPECIFIED);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to put the 300x300 bitmap in the result extras rather
        // than writing a file.
        intent.putExtra("return-data", true);
        oThis.startActivityForResult(intent, MyAppApiConfig.PHOTO_RESULT);
    }

    // 今天起第 i 天
    private static Calendar day(int i) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends, and a negative i goes back in
        // time.
        calendar.add(Calendar.DAY_OF_MONTH, i);
        return calendar;
    }

    /**
     * 第 i 天的显示, 如 "05月06日 星期一"
     */
    public static String getDateWeek(int i) {
        Calendar calendar = day(i);
        // A Monday has DAY_OF_WEEK 2, so WEEK[1] gives "星期一".
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(calendar.getTime())
                + " 星期" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 第 i 天的值, 如 "2024-05-06"
     */
    public static String getOldDateY(int i) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day(i).getTime());
    }

    /**
     * @return 有内容 true, null 或空白 false
     */
    public static boolean isStringNull(String str) {
        return str != null && str.trim().length() > 0;
    }

    // 手机号
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: eleven digits, the first 1 and the second 3 to 9,
        // so spaces or a country prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    // 拨号
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in; NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 银行代码 -> 银行名
    public static String getBankName(String bankKey) {
        for (int i = 0; i < MyAppApiConfig.bank_keys.length; i++) {
            // bank_keys and banks are parallel arrays, the name sitting at the key's index. An
            // unknown key is returned unchanged, and a null key matches nothing and comes back as
            // null.
            if (MyAppApiConfig.bank_keys[i].equals(bankKey)) {
                return MyAppApiConfig.banks[i];
            }
        }
        return bankKey;
    }

    /**
     * 嵌套的 ListView 按全部子项设高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so items are then measured without a width limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 124; an empty
        // adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 状态栏高度 (px)
     */
    public static int getTieleHeight(Activity oThis) {
        int id = oThis.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and returns 0 when it isn't
        // found.
        return id > 0 ? oThis.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 日期的星期 (一..日), 日期如 "2024年05月06日" / "05月06日" / "2024-05-06"
     */
    public static String getDates(int type, String date) {
        // Takes up to three runs of digits, so separators don't matter: "Y年M月D日" and "Y-M-D" both
        // give year, month, day.
        Matcher matcher = Pattern.compile("\\d+").matcher(date);
        int[] n = new int[3];
        int count = 0;
        while (count < 3 && matcher.find()) {
            n[count++] = Integer.parseInt(matcher.group());
        }
        Calendar calendar = Calendar.getInstance();
        // Three numbers set year, month and day; two set month and day in the current year;
        // otherwise today's weekday is returned. Calendar months start at 0, hence the -1, and the
        // lenient default calendar rolls an out-of-range day into the next month. A digit run too
        // large for an int makes parseInt throw.
        if (count == 3) {
            calendar.set(n[0], n[1] - 1, n[2]);
        } else if (count == 2) {
            calendar.set(Calendar.MONTH, n[0] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, n[1]);
        }
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compressing reads the pixels, so the bitmap can only be recycled after this call.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 可写的文件目录
     */
    public static String getFileRoot(Context context) {
        // Prefers the app's own directory on external storage and falls back to internal storage
        // when the medium isn't mounted or getExternalFilesDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 保存图片到相册
     */
    public static void saveCroppedImage(Activity oThis, Bitmap bmp) {
        MediaStore.Images.Media.insertImage(oThis.getContentResolver(), bmp, "qr_" + System.currentTimeMillis(), null);
    }
}
