/*
 * Runs once per process start: onCreate sets the log tag, the default image loader configuration
 * and the push service before any screen uses them. Screens register through addActivity, which
 * keeps a static list pruned of finishing entries, and exit finishes every registered screen and
 * empties the list.
 */
package com.fc.logistics.activity;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.ImageLoaderConfiguration;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用: 初始化日志、图片加载、推送, 记录打开的界面
 */
public class MyApplication extends Application {

    private static List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init("logistics");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    // 添加界面 (已结束的移出)
    public static void addActivity(Activity activity) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            // Pruning happens only on an add, so a screen that finished since the last add stays
            // listed until the next one.
            if (iterator.next().isFinishing()) {
                iterator.remove();
            }
        }
        activityList.add(activity);
    }

    // 结束所有界面 (不结束进程, 调用前已打开的登录页保留)
    public static void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
