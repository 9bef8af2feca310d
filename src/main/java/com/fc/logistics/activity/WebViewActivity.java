/*
 * Shows a web page in a WebView and turns certain in-page links into WeChat share requests.
 * onCreate reads the "title" and "url" intent extras and registers the WeChat API client, then
 * runs initUi and initEvent in that order. The WebViewClient installed by initEvent intercepts
 * every link and does one of three things: sends an invite link to a chat or to the timeline,
 * loads the URL itself, or drops it. Under the invite-friends title, a header button draws the
 * same invite link as a QR image on a worker thread and saves it to the gallery. The back key
 * walks the WebView's history before closing the screen.
 */
package com.fc.logistics.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.QRCodeUtil;
import com.fc.logistics.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WebViewActivity extends BaseActivity {
    /**
     * Page address from the "url" intent extra, set in onCreate before initEvent reads it.
     */
    private String URL;
    @BindView(R.id.aw_ll_v)
    LinearLayout aw_ll_v;
    @BindView(R.id.wv_webshop)
    WebView wv_webshop;
    /**
     * WeChat API client created and registered in onCreate; both share branches send through it,
     * so initEvent must run after it is set.
     */
    private IWXAPI api;
    // 缩略图大小
    private static final int THUMB_SIZE = 150;
    @Override
    public void back(View v) {
        finish();
    }
    private void initEvent(){
        wv_webshop.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.split("tel:").length > 3){

                }else{
                    // A tel: link is neither shared nor loaded. Because true is still returned,
                    // the WebView does nothing with it.
                    if(!url.startsWith("tel:")){
                           // The "weixin" test comes first, so a URL containing both markers is
                           // sent to a chat, not the timeline.
                           if(url.contains ("weixin")){
                               WXWebpageObject webpage = new WXWebpageObject();
                               // The shared link names the inviting user by id, never by the session token.
                               webpage.webpageUrl = HttpUtil.Sub+"?user_id="+mUser.getId()+"&user="+"user";
                               WXMediaMessage msg = new WXMediaMessage(webpage);
                               msg.title="大量车源货源，邀请您查看，注册领红包。";
                               msg.description="注册成功就送现金红包，点击领取》";
                               Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pay_yue);
                               // Shrinks the drawable to a 150×150 thumbnail; the full-size decode
                               // is recycled because only the scaled copy is sent.
                               Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                               bmp.recycle();
                               msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);
                               SendMessageToWX.Req req = new SendMessageToWX.Req();
                               // The transaction id is "webpage" plus the current millisecond
                               // count, so taps in different milliseconds get distinct ids.
                               req.transaction = buildTransaction("webpage");
                               req.message = msg;
                               // WXSceneSession sends to a single chat; the otherwise identical
                               // branch below differs only in using WXSceneTimeline.
                               req.scene = SendMessageToWX.Req.WXSceneSession;
                               api.sendReq(req);
                           }else if(url.contains ("pengyouquan")){
                               WXWebpageObject webpage2 = new WXWebpageObject();
                               webpage2.webpageUrl = HttpUtil.Sub+"?user_id="+mUser.getId()+"&user="+"user";
                               WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                               msg2.title="大量车源货源，邀请您查看，注册领红包。";
                               msg2.description="注册成功就送现金红包，点击领取》";
                               Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.pay_yue);
                               Bitmap thumbBmp2 = Bitmap.createScaledBitmap(bmp2, THUMB_SIZE, THUMB_SIZE, true);
                               bmp2.recycle();
                               msg2.thumbData = Utils.bmpToByteArray(thumbBmp2, true);
                               SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                               req2.transaction = buildTransaction("webpage");
                               req2.message = msg2;
                               req2.scene = SendMessageToWX.Req.WXSceneTimeline;
                               api.sendReq(req2);
                           }else{
                               // Ordinary links are loaded into the same view by hand, because
                               // returning true below stops the WebView from loading anything
                               // itself.
                               view.loadUrl(url);
                           }
                    }
                }
                return true;

            }
        });
        // The page loads only when Utils.isStringNull(URL) returns true; otherwise a load-failure
        // warning appears and the view stays blank.
        if(Utils.isStringNull(URL)){
            wv_webshop.loadUrl(URL);
            wv_webshop.getSettings().setJavaScriptEnabled(true);
            wv_webshop.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        }else{
            Snackbar.Warning(aw_ll_v,"网页加载失败");
        }
    }

    private void initUi(){
        setLeftBack();
        // Switching on a String throws NullPointerException when the "title" extra is missing, so
        // callers must always pass it; only the invite-friends title adds the right-hand save
        // button.
        switch (oThis.getIntent().getStringExtra("title")){
            default:
                break;
            case "邀请好友":
                setRightTextOperation(R.string.qr_save);
                right_head_but_text.setOnClickListener(onClickListener);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initBK(this);
        setTitleText(oThis.getIntent().getStringExtra("title"));
        URL = oThis.getIntent().getStringExtra("url");
        api = WXAPIFactory.createWXAPI(oThis, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        initUi();
        initEvent();
    }

    /**
     * A null type yields just the millisecond count, e.g. 1234 gives "1234"; otherwise the type is
     * prefixed, giving "webpage1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each click writes a new file under the app's file root, since the name carries the
            // current milliseconds.
            final String filePath = Utils.getFileRoot(oThis) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            // QR generation and file writing run off the UI thread; only the gallery save and the
            // snackbar return to it through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Encodes the same invite link used for sharing at 800×800, with the drawable
                    // as the embedded logo; when this fails, nothing is shown.
                    boolean success = QRCodeUtil.createQRImage(HttpUtil.Sub+"?user_id="+mUser.getId()+"&user="+"user".trim(), 800, 800, BitmapFactory.decodeResource(getResources(), R.drawable.pay_yue),filePath);
                    if (success) {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // Decodes the written file and hands the bitmap to
                               // Utils.saveCroppedImage to place it in the gallery.
                               Utils.saveCroppedImage(oThis,BitmapFactory.decodeFile(filePath));
                               Snackbar.Success( aw_ll_v,"图片已保存到相册，快去邀请好友吧。");
                           }
                       });
                    }
                }
            }).start();
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; only when none is left does the default handling
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_webshop.canGoBack()) {
            wv_webshop.goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
