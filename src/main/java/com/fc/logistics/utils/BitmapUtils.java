/*
 * Turns a gallery result into a Bitmap, and a Bitmap into upload or cache data. The two
 * handleImage methods first resolve the returned Uri to a file path through getImagePath. decode
 * then passes that path to BitmapFactory, or opens the Uri as a stream when no path was found.
 * Bitmap2StrByBase64 and saveCacheBitmap both compress to JPEG, one into a Base64 string and the
 * other into a new file in the cache directory.
 */
package com.fc.logistics.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * 图片转 Base64 字符串 (上传参数 img)
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 80 JPEG; NO_WRAP keeps the Base64 text free of line breaks.
        bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 4.4及以上 相册返回的图片
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Bitmap handleImageOnKitKat(Activity oThis, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // A document Uri carries an id that must be looked up in the provider behind it, while
        // other content Uris are queried directly and file Uris already hold the path.
        if (DocumentsContract.isDocumentUri(oThis, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, so "image:42" yields "42", which
                // is matched against _ID in the external images table.
                imagePath = getImagePath(oThis, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{docId.split(":")[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A download document id is parsed as a long and appended to the public downloads
                // Uri; a non-numeric id throws NumberFormatException.
                imagePath = getImagePath(oThis, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId)), null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(oThis, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // Any other authority or scheme leaves imagePath null, so decode reads from the Uri
        // instead.
        return decode(oThis, uri, imagePath);
    }

    /**
     * 4.4以下 相册返回的图片
     */
    public static Bitmap handleImageBeforeKitKat(Activity oThis, Intent data) {
        Uri uri = data.getData();
        return decode(oThis, uri, getImagePath(oThis, uri, null, null));
    }

    // 没有文件路径时从 Uri 读取
    private static Bitmap decode(Activity oThis, Uri uri, String imagePath) {
        if (imagePath != null) {
            // decodeFile returns null if the file cannot be read or decoded.
            return BitmapFactory.decodeFile(imagePath);
        }
        try {
            return BitmapFactory.decodeStream(oThis.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getImagePath(Activity oThis, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        // Only the DATA column is requested; a null cursor or an empty result leaves the path
        // null.
        Cursor cursor = oThis.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 图片存入缓存文件
     */
    public static File saveCacheBitmap(Activity oThis, Bitmap bitmap) {
        // The name comes from the current time in milliseconds, inside the app's cache directory.
        File file = new File(oThis.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 here, unlike the 80 used for the Base64 string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // On IOException the stack trace is printed and the same File is still returned, so
            // the return value does not show whether the write succeeded.
            e.printStackTrace();
        }
        return file;
    }
}
