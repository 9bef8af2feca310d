// Stand-in for com.lljjcoder.style.citypickerview.CityPickerView (city picker library): a dialog with province,
// city and district lists over the region data in citypicker/region.json (on the class path).
package com.lljjcoder.style.citypickerview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Made without a Context, so it shows its dialog over the activity that is resumed when
 * showCityPicker() is called. To know it, the first picker made in the running Application
 * registers lifecycle callbacks on it. Confirm reports the selected three, cancel (button, back
 * or a touch outside) reports onCancel.
 */
public class CityPickerView {
    private static Activity resumedActivity;
    private static Application trackedApplication;
    private static List<ProvinceBean> provinces;

    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener onCityItemClickListener;
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    public CityPickerView() {
        Application application = currentApplication();
        if (trackedApplication != application) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumedActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumedActivity == activity) {
                        resumedActivity = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
        this.onCityItemClickListener = onCityItemClickListener;
    }

    public void showCityPicker() {
        Activity activity = resumedActivity;
        if (provinces == null) {
            provinces = Arrays.asList(new Gson().fromJson(new InputStreamReader(CityPickerView.class.getClassLoader()
                    .getResourceAsStream("citypicker/region.json"), StandardCharsets.UTF_8), ProvinceBean[].class));
        }
        provinceIndex = indexOf(provinces, config.province);
        cityIndex = indexOf(province().getCityList(), config.city);
        districtIndex = indexOf(city().getDistrictList(), config.district);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        if (isColor(config.titleBackgroundColor)) {
            bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        }
        TextView cancel = text(bar, config.cancelText, config.cancelTextSize, config.cancelTextColor, 0);
        text(bar, config.title, config.titleTextSize, config.titleTextColor, 1);
        TextView confirm = text(bar, config.confirmText, config.confirmTextSize, config.confirmTextColor, 0);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(activity);
        // Three side-by-side ListViews take the place of the library's scrolling wheels, so
        // visibleItemsCount only sets their height, at 40 dp a row: a count of 5 gives 200 dp.
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40) * config.visibleItemsCount));
        final ListView provinceList = list(lists);
        final ListView cityList = list(lists);
        final ListView districtList = list(lists);
        fill(provinceList, provinces, provinceIndex);
        fill(cityList, province().getCityList(), cityIndex);
        fill(districtList, city().getDistrictList(), districtIndex);

        // A row is picked by tapping it, whereas the library's wheels pick by scrolling. Picking a
        // new province or city refills the lists below it from their first entry.
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                fill(cityList, province().getCityList(), 0);
                fill(districtList, city().getDistrictList(), 0);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                fill(districtList, city().getDistrictList(), 0);
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
            }
        });

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onCityItemClickListener.onCancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCityItemClickListener.onSelected(province(), city(), city().getDistrictList().get(districtIndex));
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        if (!config.showBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ProvinceBean province() {
        return provinces.get(provinceIndex);
    }

    private CityBean city() {
        return province().getCityList().get(cityIndex);
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static boolean isColor(String color) {
        return color != null && color.startsWith("#");
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resumedActivity.getResources().getDisplayMetrics());
    }

    private TextView text(LinearLayout bar, String text, int size, String color, float weight) {
        TextView view = new TextView(bar.getContext());
        view.setText(text);
        view.setTextSize(size);
        if (isColor(color)) {
            view.setTextColor(Color.parseColor(color));
        }
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private ListView list(LinearLayout lists) {
        ListView list = new ListView(lists.getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (isColor(config.lineColor)) {
            list.setDivider(new ColorDrawable(Color.parseColor(config.lineColor)));
            list.setDividerHeight(config.lineHeigh);
        }
        lists.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void fill(ListView list, List<?> items, int checked) {
        list.setAdapter(config.customItemLayout == 0
                ? new ArrayAdapter<Object>(list.getContext(), android.R.layout.simple_list_item_activated_1, new ArrayList<Object>(items))
                : new ArrayAdapter<Object>(list.getContext(), config.customItemLayout, config.customItemTextViewId, new ArrayList<Object>(items)));
        list.setItemChecked(checked, true);
        list.setSelection(checked);
    }
}
