/*
 * Lets the user pick a location by moving a map. When the camera settles, its center is kept as
 * latitude and longitude, and a POI search within 1000 m of it fills the nearby list. The first
 * row of that list supplies the address text and the province, city, district and key. A keyword
 * search never fills the list; its first hit moves the camera, and the camera move then runs the
 * nearby search. Tapping a row also moves the camera. Confirm returns the collected strings with
 * result code 1 and closes the screen.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.utils.Utils;
import com.orhanobut.logger.Logger;

/**
 * Acts as the listener for its own buttons, the map camera, POI searches and the search box's
 * keyboard action.
 */
public class OptionLocationActivity extends BaseActivity implements View.OnClickListener,AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, TextView.OnEditorActionListener {

    @BindView(R.id.aol_mv_map)
    MapView aol_mv_map;
    @BindView(R.id.aol_lv_nearby)
    ListView aol_lv_nearby;
    @BindView(R.id.aol_et_search)
    EditText aol_et_search;
    @BindView(R.id.aol_tv_location)
    TextView aol_tv_location;
    @BindView(R.id.aol_tv_search)
    TextView aol_tv_search;
    @BindView(R.id.aol_tv_confirm)
    TextView aol_tv_confirm;


    /**
     * Center of the last settled camera position, as decimal strings; null until the first
     * onCameraChangeFinish, and returned as they stand on confirm.
     */
    private String longitude;
    private String latitude;
    /**
     * Set only when row 0 of a nearby result is drawn: locationKey is that POI's toString, and the
     * other three are its province, city and district names.
     */
    private String locationKey;
    private String province;
    private String city;
    private String area;

    //定位相关
    private AMapLocationClient mLocationClient = null;
    //设置定位参数
    private AMapLocationClientOption mLocationOption = null;
    private MyLocationStyle myLocationStyle = null;

    /**
     * Stays null when the permission check in initUI fails, and in that case nothing else on the
     * screen is set up either.
     */
    private AMap aMap;

    /**
     * After initUI and after each search(), query and poiSearch hold the blank-keyword nearby
     * pair; onPoiSearched compares each result's query with this one to tell nearby results from
     * keyword results.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult;// POI返回的结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_location);
        initBK(this);
        // The MapView needs onCreate after the views are bound and before initUI calls getMap; the
        // other lifecycle overrides below forward in the same way.
        aol_mv_map.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        poiResult = result;
        // 1000 is handled as success; any other code is only logged, and the list is left as it
        // was.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Only the nearby search matches here: by the time a keyword result arrives,
                // initPoi has already replaced query, so that result takes the else branch.
                if (result.getQuery().equals(query)) {// 是否是同一条

                    // With no hits, only the address line is cleared; province, city, area and
                    // locationKey keep their last values.
                    if (poiResult.getPois().size() == 0) {
                        aol_tv_location.setText("");
                    }

                    aol_lv_nearby.setAdapter(new BaseAdapter() {

                        @Override
                        public int getCount() {
                            return poiResult.getPois().size();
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
                        public View getView(final int i, View view, ViewGroup viewGroup) {
                            final PoiItem poiItem = poiResult.getPois().get(i);
                            view = LayoutInflater.from(oThis).inflate(R.layout.item_trading_record, null);
                            TextView itr_tv_title = ButterKnife.findById(view, R.id.itr_tv_title);
                            TextView itr_tv_time = ButterKnife.findById(view, R.id.itr_tv_time);
                            TextView itr_tv_money = ButterKnife.findById(view, R.id.itr_tv_money);
                            itr_tv_title.setText(poiItem.getTitle());
                            itr_tv_time.setText(poiItem.getSnippet());
                            itr_tv_money.setText(poiItem.getDistance()+" m");
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Centers on the tapped POI at zoom 18, tilt 30 and bearing 0;
                                    // once the camera settles, onCameraChangeFinish runs a new
                                    // nearby search around that point.
                                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), 18, 30, 0));
                                    // A duration of 1 ms makes the move almost instant; the
                                    // callback does nothing.
                                    aMap.animateCamera(mCameraUpdate, 1, cancelableCallback);
                                }
                            });
                            // Only drawing row 0 updates the address line and the returned fields,
                            // so they follow whichever POI is first in the list.
                            if(i==0){
                                String address = "";
                                // Builds the address from the province, then the city only when it
                                // differs from the province, then the district, then the business
                                // area when Utils.isStringNull accepts it, then the POI's
                                // toString. For example, a province and city with the same name
                                // appear only once.
                                address = address+poiItem.getProvinceName();
                                if(!poiItem.getProvinceName().equals(poiItem.getCityName())){
                                    address = address+poiItem.getCityName();
                                }
                                address = address+poiItem.getAdName();
                                if(Utils.isStringNull(poiItem.getBusinessArea())){
                                    address = address+poiItem.getBusinessArea();
                                }
                                address = address+poiItem.toString();
                                aol_tv_location.setText(address);
                                locationKey = poiItem.toString();
                                province = poiItem.getProvinceName();
                                city = poiItem.getCityName();
                                area = poiItem.getAdName();
                            }
                            return view;
                        }
                    });
                } else if (result.getPois().size() > 0) {
                    // For a keyword result, the camera jumps to the first hit with the same zoom,
                    // tilt and bearing as a row tap, so the nearby search then runs around that
                    // hit.
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(result.getPois().get(0).getLatLonPoint().getLatitude(), result.getPois().get(0).getLatLonPoint().getLongitude()), 18, 30, 0));
                    aMap.animateCamera(mCameraUpdate, 1, cancelableCallback);
                }
            }

        } else {
            Logger.d("错误Code:" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        System.out.println("AAAAAAAAAIII:"+i);
    }

    private void initData() {

    }

    private void initUI() {
        // Without the location permission nothing below runs: no listeners, map, location client
        // or search objects are created.
        if(Utils.Permission(oThis, MyAppApiConfig.LOCATION)) {
            if (aMap == null) {
                aMap = aol_mv_map.getMap();
            }
            aol_et_search.setOnEditorActionListener(this);
            aol_tv_search.setOnClickListener(this);
            aol_tv_confirm.setOnClickListener(this);

            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只获取一次
            mLocationOption.setOnceLocation(true);
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());

            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(1);
            // Both colors have alpha 0, so the accuracy circle around the location dot is
            // invisible.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
            aMap.getUiSettings().setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

            // Nearby searches are started only from onCameraChangeFinish, so this listener is what
            // fills the list.
            aMap.setOnCameraChangeListener(this);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

            // initPoi runs before location starts, so poiSearch already exists when the first
            // camera-settle callback calls setBound on it.
            initPoi();

            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aol_tv_search:
                search();
                break;
            case R.id.aol_tv_confirm:
                // Extras that were never set are put as null; the caller receives result code 1.
                Intent data=new Intent();
                data.putExtra("latitude",latitude);
                data.putExtra("longitude",longitude);
                data.putExtra("locationKey",locationKey);
                data.putExtra("province",province);
                data.putExtra("city",city);
                data.putExtra("area",area);
                setResult(1,data);
                finish();
                break;
        }
    }
    private void search() {
        // Proceeds only when Utils.isStringNull accepts the box's text.
        if(Utils.isStringNull(getEditText(aol_et_search))){
            query = new PoiSearch.Query(getEditText(aol_et_search), "", "");//第一个参数表示查询关键字，第二个参数表示 POI 搜索类型，第三个参数表示 POI 搜索区域（空字符串代表全国）
            query.setPageSize(15);// 设置每页最多返回多少条poiitem
            query.setPageNum(1);// 设置查第一页
            query.setCityLimit(true);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // The keyword search is sent first, and initPoi then swaps in the blank nearby pair.
            // This order lets onPoiSearched recognise the keyword result by its now-outdated query
            // and move the camera instead of filling the list.
            poiSearch.searchPOIAsyn();
            initPoi();
        }
    }

    private void initPoi() {
        // Blank-keyword query; it gets its 1000 m bound and is sent only in onCameraChangeFinish.
        query = new PoiSearch.Query("", "", "");//第一个参数表示查询关键字，第二个参数表示 POI 搜索类型，第三个参数表示 POI 搜索区域（空字符串代表全国）
        query.setPageSize(15);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        System.out.println("当前坐标：" + latLng.latitude + "," + latLng.longitude);
        // Stores the settled center as strings, then searches 1000 m around it with the shared
        // poiSearch; the result arrives in onPoiSearched.
        latitude = latLng.latitude+"";
        longitude = latLng.longitude+"";
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * Passed to each animateCamera call; both hooks are empty.
     */
    AMap.CancelableCallback cancelableCallback = new AMap.CancelableCallback() {

        @Override
        public void onFinish() {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        aol_mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        aol_mv_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        aol_mv_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aol_mv_map.onDestroy();
        // The location client is released only when initUI created it, that is, when the
        // permission check passed.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        mLocationOption = null;
        myLocationStyle = null;
        aMap = null;
        query = null;
        poiSearch = null;
        poiResult =null;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled: it hides the keyboard and runs search().
        // Returning true consumes it; other actions fall through to the default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            //隐藏软键盘
            InputMethodManager imm =(InputMethodManager) aol_et_search.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(oThis.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            search();
            return true;
        }
        return false;
    }
}
