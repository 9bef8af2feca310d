/*
 * Shows the user's followed routes in a list and lets them open a route for editing. Every time
 * the screen resumes, initData posts the user's token to the route-list endpoint. On a success
 * code the shared data list is emptied and refilled with one string map per route, and a
 * BaseAdapter reading that list renders each row. A long press on a row opens AddAttentionActivity
 * with the row's route_id, and a click on the add-path view opens it without one. Server, parse
 * and network failures each show a snackbar on aa_ll_vs.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.orhanobut.logger.Logger;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.aa_ll_vs)            LinearLayout aa_ll_vs;
    @BindView(R.id.aa_ll_add_path)      LinearLayout aa_ll_add_path;
    @BindView(R.id.aa_lv_attention)     ListView aa_lv_attention;


    /**
     * Rows for the list, one map of string route fields per route; it is filled only by initData's
     * success callback and read by each adapter built there.
     */
    private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        initBK(this);

        initUI();
    }

    /**
     * Reloading here, not in onCreate, makes the list refresh whenever the screen comes back into
     * view, such as after AddAttentionActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.attention_path);
        setLeftBack();
    }
    private void initData() {

        // params is an inherited field; it is replaced on each load so earlier values are not sent
        // again.
        params = new RequestParams();
        params.put("token", mUser.getToken());
        WLRestClient.post(HttpUtil.RouteGetlist, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {

                    JSONObject obj = new JSONObject(new String(bytes));
                    if(obj.getString("code").equals(MyAppApiConfig.ReceiveSucceed)){
                        // Clearing the list and detaching the adapter before refilling keeps rows
                        // from a previous resume from being listed twice; if the array is empty
                        // the list stays blank with no adapter.
                        data.clear();
                        aa_lv_attention.setAdapter(null);
                        JSONArray arr = new JSONArray(obj.getJSONArray("data").toString());
                        for (int j = 0; j < arr.length(); j ++){
                            JSONObject o         = arr.getJSONObject(j);
                            Map<String, Object> map = new HashMap<String,Object>();
                            // getString throws JSONException when a key is absent, which skips the
                            // remaining rows and shows the exception snackbar; rows added before
                            // that point stay in data.
                            map.put("route_id",  o.getString("route_id"));
                            map.put("type",  o.getString("type"));
                            map.put("from_province",  o.getString("from_province"));
                            map.put("from_city", o.getString("from_city"));
                            map.put("from_area", o.getString("from_area"));
                            map.put("to_province",  o.getString("to_province"));
                            map.put("to_city",  o.getString("to_city"));
                            map.put("to_area",  o.getString("to_area"));
                            map.put("status",  o.getString("status"));
                            map.put("createtime",  o.getString("createtime"));
                            map.put("note",  o.getString("note"));
                            map.put("num_car",  o.getString("num_car"));
                            map.put("num_car_new",  o.getString("num_car_new"));

                            data.add(map);
                            // A new adapter is set after every row, each reading the same data
                            // list, so the one set after the last row shows all rows; getCount
                            // always reflects data's current size.
                            aa_lv_attention.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return  data.size();
                                }

                                @Override
                                public Object getItem(int i) {
                                    return i;
                                }

                                @Override
                                public long getItemId(int i) {
                                    return 0;
                                }

                                @Override
                                public View getView(int i, View view, ViewGroup viewGroup) {
                                    final Map<String, Object> map = data.get(i);

                                    // Every call inflates a fresh row view; the passed-in view is
                                    // not reused.
                                    view = LayoutInflater.from(oThis).inflate(R.layout.item_attention, null);

                                    LinearLayout ia_ll_attention   = ButterKnife.findById(view, R.id.ia_ll_attention);
                                    TextView ia_tv_path      = ButterKnife.findById(view, R.id.ia_tv_path);
                                    TextView ia_tv_sum       = ButterKnife.findById(view, R.id.ia_tv_sum);
                                    TextView ia_tv_new       = ButterKnife.findById(view, R.id.ia_tv_new);

                                    // Path text joins city and area on each side: from_city "A",
                                    // from_area "B", to_city "C", to_area "D" gives "AB -- CD".
                                    ia_tv_path.setText(map.get("from_city").toString() + map.get("from_area").toString() + " -- " +
                                            map.get("to_city").toString() + map.get("to_area").toString());
                                    ia_tv_sum.setText(map.get("num_car").toString());
                                    ia_tv_new.setText(map.get("num_car_new").toString());
                                    ia_ll_attention.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    // A long press passes the row's route_id in a bundle to
                                    // AddAttentionActivity; returning false reports the long press
                                    // as not consumed.
                                    ia_ll_attention.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            Bundle b = new Bundle();
                                            b.putString("route_id", map.get("route_id").toString());
                                            gotoActivity(AddAttentionActivity.class, false, b);
                                            return false;
                                        }
                                    });
                                    return view;
                                }
                            });
                        }
                    }else{
                        // A response whose code differs from ReceiveSucceed leaves the previous
                        // list on screen and only warns.
                        Snackbar.Warning(aa_ll_vs, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aa_ll_vs, "出现异常");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure leaves the list as it was.
                Snackbar.Error(aa_ll_vs, "失败! 请检查网络是否正常");
            }
        });
    }
    /**
     * Only the add-path view is handled; it opens AddAttentionActivity with no route_id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.aa_ll_add_path:
                gotoActivity(AddAttentionActivity.class, false);
                break;
        }
    }
}
