/*
 * Supplies shared screen plumbing for activities that extend it: a common title bar bound through
 * ButterKnife, a bottom-sheet photo picker, reusable bottom or centered dialogs with a seven-day
 * wheel, and permission-result toasts. Subclasses call initBK with themselves once their layout is
 * set. That call records the activity in oThis, registers it with MyApplication, loads the current
 * user and binds the header views, and every later helper reads oThis or those views. The dialog
 * helpers share state: initDialogBottom or initDialogCenter replace initDialog and initDialogView,
 * initDialogButtonView then looks up controls inside that view, and setLoop fills the wheel found
 * there.
 */
package com.fc.logistics.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.moder.M_User;
import com.fc.logistics.utils.Uhelpers;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.view.loopview.LoopView;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Description : BaseActivity
 **/
public class BaseActivity extends SmartActivity {
    /**
     * The activity passed to initBK; it is the context for every dialog, inflater and permission
     * check here, and it stays null until initBK or initThis runs.
     */
    public Activity oThis;
    /**
     * Current user, read by Uhelpers.getUserInfo during initBK.
     */
    public M_User mUser;
    public RequestParams params;
    /**
     * Stays null until initOptions runs, so callers must build it before handing it to
     * imageLoader.
     */
    public DisplayImageOptions options;
    /**
     * Singleton loader from the bundled image library, so every subclass instance shares the same
     * one.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Builds display options whose only custom setting is a RoundedBitmapDisplayer with corner
     * value 20.
     */
    public void initOptions() {
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))//设置图片的圆角度数
                .build();
    }

    /**
     * Adds nothing to the parent's setup; views and user state come from initBK, which subclasses
     * call after setting their own layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 请尽快调用
     * @param oThis 作为Dialog的对应界面
     */
    public void initBK(Activity oThis) {
        // Order matters: the user is read and oThis is set before binding. ButterKnife.bind then
        // looks up the binding class for the runtime type of oThis, such as
        // CarAuditActivity_ViewBinding, which also fills this class's header fields through its
        // parent binding.
        mUser = Uhelpers.getUserInfo(oThis);
        initThis(oThis);
        ButterKnife.bind(oThis);
        // Keeps the soft keyboard hidden when the window gets focus, even if an edit field starts
        // out focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void initThis(Activity oThis) {
        // Each call passes the activity to MyApplication.addActivity, so calling initBK or
        // initThis twice for one activity registers it twice.
        this.oThis = oThis;
        MyApplication.addActivity(oThis);
    }

    /**
     * Each header field below is filled by ButterKnife.bind in initBK and cleared by the binding's
     * unbind, so it is null before binding and after unbinding.
     */
    @BindView(R.id.head_title_show)
    TextView head_title_show;
    @BindView(R.id.right_head_img)
    LinearLayout right_head_img;
    @BindView(R.id.crb_iv_right_icon)
    ImageView crb_iv_right_icon;
    @BindView(R.id.right_head_but_img)
    LinearLayout right_head_but_img;
    @BindView(R.id.right_head_text)
    LinearLayout right_head_text;
    @BindView(R.id.right_head_but_text)
    TextView right_head_but_text;
    @BindView(R.id.left_head_img)
    LinearLayout left_head_img;
    @BindView(R.id.crb_iv_left_icon)
    ImageView crb_iv_left_icon;
    @BindView(R.id.left_head_but_img)
    LinearLayout left_head_but_img;
    @BindView(R.id.left_head_back)
    LinearLayout left_head_back;
    @BindView(R.id.left_head_but_back)
    LinearLayout left_head_but_back;


    //set标题
    public void setTitleText(int text) {
        // The null check makes this a no-op before binding or after unbind.
        if (null != head_title_show) {
            // text is a string resource id that is resolved here.
            head_title_show.setText(getResources().getString(text));
        }
    }

    public void setTitleText(String text) {
        if (null != head_title_show) {
            head_title_show.setText(text);
        }
    }

    /**
     * 头部右边----->图片样式
     *
     * @param src
     */
    public void setRightImgOperation(int src) {
        // Needs initBK to have bound the header first; src is a drawable resource id set as the
        // icon's background, not as its image source.
        right_head_img.setVisibility(View.VISIBLE);
        crb_iv_right_icon.setBackground(getResources().getDrawable(src));
    }

    /**
     * 头部右边----->文字样式
     *
     * @param res
     */
    public void setRightTextOperation(int res) {
        // A resource id of 0 hides the right text block, so setRightTextOperation(0) clears it;
        // any other value shows the block and fills it from that string resource.
        if (res == 0) {
            right_head_text.setVisibility(View.GONE);
        } else {
            right_head_text.setVisibility(View.VISIBLE);
            right_head_but_text.setText(getResources().getString(res));
        }
    }

    /**
     * 头部左边----->图片样式
     */
    public void setLeftImgOperation(int src) {
        // Needs the bound header; src is a drawable resource id applied as the left icon's
        // background.
        left_head_img.setVisibility(View.VISIBLE);
        crb_iv_left_icon.setBackground(getResources().getDrawable(src));
    }

    /**
     * 头部左边----->标准返回
     */
    public void setLeftBack() {
        // Only changes visibility; no click handler is attached here.
        left_head_back.setVisibility(View.VISIBLE);
    }

    /**
     * 头部----->标准返回
     */
    public void back(View v) {
        // The View argument is ignored; the call finishes this activity.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is the request code the photo dialogs pass to Utils.Permission. Index 0 is read as
        // the camera result and index 1 as the album result, so the permissions must be requested
        // in that order. A cancelled request delivers empty arrays.
        switch (requestCode) {
            case MyAppApiConfig.PHOTO_PERMISSION:

                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请打开相机权限");
                }

                // The two checks are independent, so a user who denies both permissions gets both
                // messages.
                if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请打开相册权限");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows a short Snackbar anchored to v; v must sit in an attached view hierarchy so Snackbar
     * can find a parent.
     */
    public void Snackbar(View v, String show) {
        Snackbar snackbar = Snackbar.make(v, show, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    //TextView获取信息
    public String getEditText(TextView t) {
        // Returns the trimmed text, or the fixed failure message when t is null, so a caller that
        // tests for empty input gets a non-empty string in that case.
        return t != null ? t.getText().toString().trim() : "TextView获取失败";
    }


    //拍照选择相册
    public Uri cameraUri;    // 照相输出
    /**
     * The three buttons are reassigned by each photo dialog, so they refer to the most recently
     * built dialog.
     */
    public Button pcd_but_changeimg;   //相册
    public Button pcd_but_photograph;  //拍照
    public Button pcd_but_off;          //取消

    /**
     * Opens the picker only when Utils.Permission(oThis, PHOTO_PERMISSION) returns true; otherwise
     * it returns without showing anything.
     */
    public void showPhotoDialog() {
        //相机权限
        boolean permission = Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION);
        if (permission) {
            //Dialog部分
            View dialog_view = LayoutInflater.from(oThis).inflate(R.layout.dialog_photo_choose, null);
            pcd_but_changeimg = ButterKnife.findById(dialog_view, R.id.pcd_but_changeimg);
            pcd_but_photograph = ButterKnife.findById(dialog_view, R.id.pcd_but_photograph);
            pcd_but_off = ButterKnife.findById(dialog_view, R.id.pcd_but_off);
            // The dialog is a local captured by the listeners, so each button closes the dialog it
            // belongs to.
            final Dialog dialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
            dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Offsets the window downward by the full display height, which places it against the
            // bottom edge; full width and wrapped height make it a bottom sheet.
            wl.y = oThis.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //点击条件
            pcd_but_photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous cameraUri is passed in and the returned one is kept in the
                    // field, so code that runs after the camera returns can read where the photo
                    // went.
                    cameraUri = Utils.takePhoto(oThis, cameraUri);
                    dialog.cancel();
                }
            });
            pcd_but_changeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Album picks come back under request code PHOTO_ZOOM.
                    startActivityForResult(intent, MyAppApiConfig.PHOTO_ZOOM);
                    dialog.cancel();
                }
            });
            pcd_but_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Same as showPhotoDialog except for the album intent: the gallery URI is passed as the data
     * with no explicit image MIME type, and results still use request code PHOTO_ZOOM.
     */
    public void showPhotoDialogNoPhotoZoom() {
        //相机权限
        boolean permission = Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION);
        if (permission) {
            //Dialog部分
            View dialog_view = LayoutInflater.from(oThis).inflate(R.layout.dialog_photo_choose, null);
            pcd_but_changeimg = ButterKnife.findById(dialog_view, R.id.pcd_but_changeimg);
            pcd_but_photograph = ButterKnife.findById(dialog_view, R.id.pcd_but_photograph);
            pcd_but_off = ButterKnife.findById(dialog_view, R.id.pcd_but_off);
            final Dialog dialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
            dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = oThis.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //点击条件
            pcd_but_photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraUri = Utils.takePhoto(oThis, cameraUri);
                    dialog.cancel();
                }
            });
            pcd_but_changeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择相册
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, MyAppApiConfig.PHOTO_ZOOM);
                    dialog.cancel();
                }
            });
            pcd_but_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }



    /**
     * DialogUse的部分
     */
    public Dialog initDialog;
    /**
     * Root view of the dialog last built by initDialogBottom or initDialogCenter;
     * initDialogButtonView searches inside it.
     */
    public View initDialogView;

    //Dialog样式 -- 底部
    public void initDialogBottom(int src) {
        //Dialog部分
        initDialogView = LayoutInflater.from(oThis).inflate(src, null);
        // Builds the dialog without showing it, so callers show initDialog after any setup. Each
        // call replaces the previous dialog and view without dismissing the old dialog.
        initDialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
        initDialog.setContentView(initDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = initDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = oThis.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        initDialog.onWindowAttributesChanged(wl);
        initDialog.setCanceledOnTouchOutside(true);

    }

    //Dialog样式 -- 中心
    public void initDialogCenter(int src) {
        //Dialog部分
        initDialogView = LayoutInflater.from(oThis).inflate(src, null);
        // Centered variant: no window attributes or animation are set, so placement comes from the
        // dialog style alone.
        initDialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
        initDialog.setContentView(initDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initDialog.setCanceledOnTouchOutside(true);

    }

    public ListView dcc_lv_cars;
    public LoopView dcc_lv_loop;
    public TextView dcc_tv_ok;
    public TextView cdd_tv_title;
    public LinearLayout dcc_ll_banks;

    /**
     * Run this after initDialogBottom or initDialogCenter. ButterKnife.findById returns null for
     * ids missing from the inflated layout, so only the controls that layout contains end up
     * non-null.
     */
    public void initDialogButtonView() {
        dcc_lv_cars = ButterKnife.findById(initDialogView, R.id.dcc_lv_cars);
        dcc_lv_loop = ButterKnife.findById(initDialogView, R.id.dcc_lv_loop);
        dcc_tv_ok = ButterKnife.findById(initDialogView, R.id.dcc_tv_ok);
        cdd_tv_title = ButterKnife.findById(initDialogView, R.id.cdd_tv_title);
        dcc_ll_banks = ButterKnife.findById(initDialogView, R.id.dcc_ll_banks);
        dcc_sv_banks = ButterKnife.findById(initDialogView, R.id.dcc_sv_banks);

    }

    /**
     * Parallel lists: index i of listk is the wheel label and index i of listv the matching value
     * from Utils.getOldDateY(i).
     */
    public ArrayList<String> listk = new ArrayList<>();
    public ArrayList<String> listv = new ArrayList<>();

    //初始化loop
    public void setLoop() {
        // Adds offsets 0 to 6, seven entries per call. The lists are not cleared, so a second call
        // leaves fourteen entries in each list; dcc_lv_loop must already be set by
        // initDialogButtonView.
        for (int i = 0; i < 7; i++) {
            listk.add(Utils.getDateWeek(i));
            listv.add(Utils.getOldDateY(i));
        }
        dcc_lv_loop.setItems(listk);
        // Starts the wheel on the first item, offset 0.
        dcc_lv_loop.setInitPosition(0);
    }

    /**
     * Filled by initDialogButtonView together with the other dialog controls.
     */
    public ScrollView dcc_sv_banks;


    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissDialog() {
        if (null != initDialog) {
            initDialog.dismiss();
        }

    }
}
