/*
 * Shows one goods source and lets the user apply to carry it, in two modes chosen by the boolean
 * "state" extra. With state false, initData posts the "id" extra as source_id, fills the detail
 * views from the reply and chains two live-weather searches, origin city first and then city_to.
 * In that mode the submit button reopens this activity with state true, passing the route, weather
 * and distance text and the id. With state true, the screen takes those texts from the intent,
 * loads the user's cars into a bottom dialog, tries a one-shot AMap location fix, and sumber posts
 * the chosen car, location, wait time and memo through PublicHttp. The result of that post returns
 * as an HttpEvent on EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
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

/**
 * 货源信息 详情 管理
 */
public class GoodsSourceInfoActivity extends BaseActivity implements
		OnClickListener, OnWeatherSearchListener {

	/**
	 * Its label depends on state, and onClick sends its id to sumber in apply mode or to reopening
	 * this screen in apply mode otherwise.
	 */
	@BindView(R.id.acsi_tv_submit)
	TextView acsi_tv_submit;
	/**
	 * Visible only in detail mode (state false); initUI hides it in apply mode.
	 */
	@BindView(R.id.acsi_ll_info)
	LinearLayout acsi_ll_info;

	@BindView(R.id.acsi_tv_name)
	TextView acsi_tv_name;
	@BindView(R.id.acsi_ll_phone)
	LinearLayout acsi_ll_phone;
	@BindView(R.id.acsi_tv_phone)
	TextView acsi_tv_phone;
	@BindView(R.id.acsi_tv_goods)
	TextView acsi_tv_goods;
	@BindView(R.id.acsi_tv_need)
	TextView acsi_tv_need;
	@BindView(R.id.acsi_tv_date)
	TextView acsi_tv_date;
	@BindView(R.id.acsi_tv_memo)
	TextView acsi_tv_memo;
	@BindView(R.id.acsi_tv_money)
	TextView acsi_tv_money;

	/**
	 * The inverse of acsi_ll_info: visible only in apply mode, where car, location and wait-time
	 * choices are made.
	 */
	@BindView(R.id.acsi_ll_option_car)
	LinearLayout acsi_ll_option_car;
	@BindView(R.id.acsi_ll_origin)
	LinearLayout acsi_ll_origin;
	@BindView(R.id.acsi_tv_origin)
	TextView acsi_tv_origin;
	@BindView(R.id.acsi_tv_origin_weather)
	TextView acsi_tv_origin_weather;
	@BindView(R.id.acsi_ll_destination)
	LinearLayout acsi_ll_destination;
	@BindView(R.id.acsi_tv_destination)
	TextView acsi_tv_destination;
	@BindView(R.id.acsi_tv_destination_weather)
	TextView acsi_tv_destination_weather;
	@BindView(R.id.acsi_tv_km)
	TextView acsi_tv_km;
	@BindView(R.id.acsi_ll_car)
	LinearLayout acsi_ll_car;
	@BindView(R.id.acsi_tv_car)
	TextView acsi_tv_car;

	@BindView(R.id.acsi_tv_time)
	TextView acsi_tv_time;
	@BindView(R.id.acsi_ll_time)
	LinearLayout acsi_ll_time;

	@BindView(R.id.acsi_ll_location)
	LinearLayout acsi_ll_location;
	@BindView(R.id.acsi_tv_location)
	TextView acsi_tv_location;

	@BindView(R.id.acsi_et_memo)
	EditText acsi_et_memo;

	@BindView(R.id.acsi_ll_v)
	LinearLayout acsi_ll_v;

	/**
	 * Goods source id from the intent; sent as source_id both by the detail request and by the
	 * application, so it must survive the switch to apply mode.
	 */
	private String id;
	/**
	 * Filled only from the detail reply's mobile field and used to build the dial URI.
	 */
	private String phone;
	/**
	 * Mode flag read from the intent before initUI, which branches on it, and checked again on
	 * submit.
	 */
	private boolean state;

	/**
	 * Raw from_location and to_location strings from the detail reply; nothing else on this screen
	 * reads them.
	 */
	private String originLatLong;
	private String destinationLatLong;
	/**
	 * Held until the origin weather result arrives, because the destination search is only started
	 * from that callback.
	 */
	private String city_to;
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	private LocalWeatherLive weatherlive;

	/**
	 * The weather client and its listener are set up before initData, so any search a detail reply
	 * starts already has somewhere to report.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_source_info);

		initBK(this);

		EventBus.getDefault().register(oThis);
		id = getIntent().getStringExtra("id");
		state = getIntent().getBooleanExtra("state", false);
		mweathersearch = new WeatherSearch(oThis);
		mweathersearch.setOnWeatherSearchListener(this);
		initUI();
		if (state) {
			getCars();
		} else {
			initData();
		}

	}

	/**
	 * Sets the labels and panel visibility for the current mode; in apply mode the route, weather
	 * and distance text come straight from intent extras instead of a request.
	 */
	private void initUI() {

		setTitleText(R.string.goods_source_info);
		setLeftBack();

		if (state) {
			acsi_tv_submit.setText("申请");
			acsi_ll_info.setVisibility(View.GONE);
			acsi_ll_option_car.setVisibility(View.VISIBLE);

			acsi_tv_origin.setText(getIntent().getStringExtra("origin"));
			acsi_tv_origin_weather.setText(getIntent().getStringExtra(
					"origin_weather"));

			acsi_tv_destination
					.setText(getIntent().getStringExtra("destination"));
			acsi_tv_destination_weather.setText(getIntent().getStringExtra(
					"destination_weather"));

			acsi_tv_km.setText(getIntent().getStringExtra("km"));

			// Only apply mode builds the bottom dialog that the car and wait-time rows later show
			// in onClick.
			initDialogBottom(R.layout.dialog_cars_choose);
			initDialogButtonView();
			setLoop();
		} else {
			acsi_tv_submit.setText("申请运货");
			acsi_ll_info.setVisibility(View.VISIBLE);
			acsi_ll_option_car.setVisibility(View.GONE);
		}

		acsi_ll_origin.setOnClickListener(this);
		acsi_ll_destination.setOnClickListener(this);

	}

	/**
	 * Sends the detail request only when Utils.isStringNull(id) returns true; otherwise it shows
	 * an error and closes the screen after 800 ms.
	 */
	private void initData() {
		if (Utils.isStringNull(id)) {

			params = new RequestParams();
			params.put("token", mUser.getToken());
			params.put("source_id", id);
			WLRestClient.post(HttpUtil.ViewGoodsSource, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Logger.d(new String(responseBody));
							try {
								JSONObject object = new JSONObject(new String(
										responseBody));
								// Any code other than MyAppApiConfig.ReceiveSucceed shows an error
								// and leaves the screen open with empty fields.
								if (object.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {

									JSONObject data = object
											.getJSONObject("data");

									originLatLong = data
											.getString("from_location");
									destinationLatLong = data
											.getString("to_location");

									// City and area are joined with no separator, so city "A" with
									// area "B" shows as "AB"; the same holds for the destination.
									acsi_tv_origin.setText(data
											.getString("city_from")
											+ data.getString("area_from"));
									acsi_tv_destination.setText(data
											.getString("city_to")
											+ data.getString("area_to"));

									// First of two chained live-weather searches;
									// onWeatherLiveSearched shows this result as origin weather
									// and then queries city_to.
									mquery = new WeatherSearchQuery(
											data.getString("city_from"), WeatherSearchQuery.WEATHER_TYPE_LIVE);
									mweathersearch.setQuery(mquery);
									mweathersearch.searchWeatherAsyn();

									city_to = data.getString("city_to");

									phone = data.getString("mobile");

									acsi_tv_km.setText(data
											.getString("distance"));

									acsi_tv_name.setText(data
											.getString("company_name"));

									acsi_tv_phone
											.setText(data.getString("mobile"));

									acsi_tv_goods.setText(data
											.getString("goods_name"));

									// Requirement line is car structure, weight and length joined
									// by " | ", for example "X | 10吨 | 9.6".
									acsi_tv_need.setText(data
											.getString("car_jiegou")
											+ " | "
											+ data.getString("goods_weight")
											+ "吨 | "
											+ data.getString("car_lengh"));

									acsi_tv_date.setText(data
											.getString("start_time"));

									acsi_tv_memo.setText(data.getString("memo"));
									// A price of "0", "0.00" or an empty string shows 面议
									// (negotiable) instead of a number; any other string, such as
									// "0.0", is shown as sent.
									if (data.getString("price").equals("0")
											|| data.getString("price").equals(
													"0.00")
											|| data.getString("price").equals(
													"")) {
										acsi_tv_money.setText("面议");
									} else {
										acsi_tv_money.setText(data
												.getString("price"));
									}

								} else {
									Snackbar.Error(acsi_ll_v, "登录失败 请联系客服!");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Snackbar.Error(acsi_ll_v, "出现异常");
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										oThis.finish();
									}
								}, 1200);
							}

						}

						// A transport failure also closes the screen after 1200 ms, since the
						// detail view is useless without data.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Snackbar.Error(acsi_ll_v, "出现异常");
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									oThis.finish();
								}
							}, 1200);
						}

					});

		} else {
			Snackbar.Error(acsi_ll_v, "出现异常 即将返回");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					oThis.finish();
				}
			}, 800);
		}
	}

	/**
	 * False until the origin weather has been shown; it then sends the next result to the
	 * destination view. It is never reset, so each instance runs at most one origin and
	 * destination pair.
	 */
	private boolean WeatherState = false;

	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult,
			int rCode) {
	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
		// Only rCode 1000 is handled as a result; any other code is shown raw as a warning. If the
		// origin search fails, WeatherState stays false and no destination search is started.
		if (rCode == 1000) {
			if (localWeatherLiveResult != null
					&& localWeatherLiveResult.getLiveResult() != null) {
				weatherlive = localWeatherLiveResult.getLiveResult();
				if (WeatherState) {
					acsi_tv_destination_weather.setText(weatherlive.getWeather()
							+ " " + weatherlive.getTemperature() + "℃");
				} else {
					acsi_tv_origin_weather.setText(weatherlive.getWeather()
							+ " " + weatherlive.getTemperature() + "℃");
					WeatherState = true;
					// Second search of the chain; its result arrives with WeatherState true and
					// fills the destination view.
					mquery = new WeatherSearchQuery(city_to, WeatherSearchQuery.WEATHER_TYPE_LIVE);
					mweathersearch.setQuery(mquery);
					mweathersearch.searchWeatherAsyn();
				}
			} else {
				Snackbar.Warning(acsi_ll_v, "对不起，没有搜索到相关数据！");
			}
		} else {
			Snackbar.Warning(acsi_ll_v, rCode + "");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			case R.id.acsi_ll_phone :
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// One dialog serves two pickers: for cars the list is shown and OK is hidden, because
			// tapping a car row both selects it and closes the dialog.
			case R.id.acsi_ll_car :

				dcc_lv_cars.setVisibility(View.VISIBLE);
				dcc_lv_loop.setVisibility(View.GONE);
				dcc_tv_ok.setVisibility(View.INVISIBLE);
				cdd_tv_title.setText("请选择运输车辆");
				initDialog.show();

				break;
			case R.id.acsi_ll_location :
				oThis.startActivityForResult(
						new Intent().setClass(oThis, OptionLocationActivity.class), 1);
				break;
			case R.id.acsi_ll_time :
				dcc_lv_cars.setVisibility(View.GONE);
				dcc_lv_loop.setVisibility(View.VISIBLE);
				dcc_tv_ok.setVisibility(View.VISIBLE);
				cdd_tv_title.setText("请选择等货时限");
				// The wheel goes back to its first item each time it opens, so an earlier choice
				// is not preselected.
				dcc_lv_loop.setInitPosition(0);
				initDialog.show();

				break;
			case R.id.acsi_tv_submit :
				if (state) {
					sumber();
				} else {
					// Copies the shown texts rather than the raw reply, so apply mode displays
					// exactly what the user saw here, including both weather lines if they had
					// arrived.
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("state", true);
					mBundle.putString("origin", getEditText(acsi_tv_origin));
					mBundle.putString("destination",
							getEditText(acsi_tv_destination));
					mBundle.putString("origin_weather",
							getEditText(acsi_tv_origin_weather));
					mBundle.putString("destination_weather",
							getEditText(acsi_tv_destination_weather));
					mBundle.putString("km", getEditText(acsi_tv_km));
					mBundle.putString("id", id);
					// Reopens this class with state true; the id in the bundle is what lets the
					// new instance submit source_id.
					gotoActivity(GoodsSourceInfoActivity.class, true, mBundle);
					break;
				}
				break;
			// listk and listv are read as parallel lists: one index gives both the label shown and
			// the value sent as wait_time, e.g. index 2 shows listk.get(2) and stores
			// listv.get(2).
			case R.id.dcc_tv_ok :
				acsi_tv_time.setText(listk.get(dcc_lv_loop.getSelectedItem()));
				waitDate = listv.get(dcc_lv_loop.getSelectedItem());
				dismissDialog();
				break;

			default :
				break;
		}

	}

	/**
	 * One map per rz_list entry, all values stored as strings; the car adapter reads it by
	 * position and getCars appends to it.
	 */
	private List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
	/**
	 * Set only by tapping a car row; sumber requires it before anything else.
	 */
	private String optionCarId;
	/**
	 * Set only by the OK button of the wait-time wheel and sent as wait_time.
	 */
	private String waitDate;

	/**
	 * Requests the user's car list, then, without waiting for the reply, starts a location fix if
	 * permission is granted.
	 */
	private void getCars() {
		params = new RequestParams();
		params.put("token", mUser.getToken());
		WLRestClient.post(HttpUtil.CarListRz, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Logger.d(new String(responseBody));
						try {
							JSONObject jsonObject = new JSONObject(new String(responseBody));
							if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
								JSONObject data = jsonObject.getJSONObject("data");
								JSONArray array = data.getJSONArray("rz_list");
								// With no cars the user cannot apply, so after a warning and 1200
								// ms it opens CarManageActivity and closes this screen.
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject item = array.getJSONObject(i);
										Map<String, Object> cmp = new HashMap<String, Object>();

										cmp.put("id", item.getString("id"));

										cmp.put("car_no", item.getString("car_no"));
										cmp.put("car_xing", item.getString("car_xing"));
										cmp.put("car_jingzhong", item.getString("car_jingzhong"));
										cmp.put("car_length", item.getString("car_length"));
										cmp.put("memo", item.getString("memo"));

										cars.add(cmp);
									}
									dcc_lv_cars.setAdapter(new BaseAdapter() {

										@Override
										public View getView(final int i, View convertView,
												ViewGroup parent) {
											View view = LayoutInflater.from(oThis).inflate(
													R.layout.item_mwa_lv, null);
											TextView iml_tv_left = ButterKnife
													.findById(view, R.id.iml_tv_left);
											TextView iml_tv_right = ButterKnife
													.findById(view, R.id.iml_tv_right);
											iml_tv_left
													.setTextColor(getResources().getColor(
															R.color.cornflowerblue));
											iml_tv_left.setText(cars.get(i).get("car_no").toString());
											// Right text is type, weight and length in brackets,
											// for example "( X | 20吨 | 9.6 )".
											iml_tv_right.setText("( "
													+ cars.get(i).get("car_xing").toString()
													+ " | "
													+ cars.get(i).get("car_jingzhong")
															.toString()
													+ "吨 | "
													+ cars.get(i).get("car_length")
															.toString() + " )");
											// Choosing a car closes the dialog, stores its id for
											// sumber, copies its summary into acsi_tv_car and
											// overwrites the memo box with that car's memo.
											view.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													dismissDialog();
													optionCarId = cars.get(i).get("id")
															.toString();

													acsi_tv_car.setText(cars.get(i)
															.get("car_no").toString()
															+ " ( "
															+ cars.get(i).get("car_xing")
																	.toString()
															+ " | "
															+ cars.get(i)
																	.get("car_jingzhong")
																	.toString()
															+ "吨 | "
															+ cars.get(i)
																	.get("car_length")
																	.toString() + " )");
													acsi_et_memo.setText(cars.get(i).get("memo")
															.toString());
												}
											});
											return view;
										}

										@Override
										public long getItemId(int position) {
											// Long.valueOf throws NumberFormatException if a car
											// id is not numeric.
											return Long.valueOf(cars.get(position).get("id")
													.toString());
										}

										@Override
										public Object getItem(int position) {
											return cars.get(position);
										}

										@Override
										public int getCount() {
											return cars.size();
										}
									});
								} else {
									Snackbar.Warning(acsi_ll_v, "还没有已认证的车辆 请先认证车辆");
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											oThis.startActivity(new Intent()
													.setClass(oThis,
															CarManageActivity.class));
											oThis.finish();
										}
									}, 1200);
								}
							} else {
								// A reply whose code is not ReceiveSucceed leaves the car list
								// empty, so the car dialog has no rows.
								Snackbar.Error(acsi_ll_v, "获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Snackbar.Error(acsi_ll_v, "出现异常 请联系客服!");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Snackbar.Error(acsi_ll_v, "获取失败");
					}
				});

		// Without this permission no fix is attempted and the location must come from
		// OptionLocationActivity.
		if (Utils.Permission(oThis, MyAppApiConfig.LOCATION)) {
			// 初始化定位
			mLocationOption = new AMapLocationClientOption();
			// 设置定位模式为高精度模式
			mLocationOption
					.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位一次
			mLocationOption.setOnceLocation(true);
			// 初始化定位
			mLocationClient = new AMapLocationClient(getApplicationContext());
			// 设置定位回调监听
			mLocationClient.setLocationOption(mLocationOption);
			// Set up as a single high-accuracy fix; the listener receives it once.
			mLocationClient.setLocationListener(mAMapLocationListener);
			mLocationClient.startLocation();
		}
	}

	/**
	 * 高德地图
	 */
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	/**
	 * Prints the fix before checking its error code, so values from failed attempts are logged
	 * too.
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
			// A failed attempt (no permission, no fix) leaves the place to the picker.
			if (amapLocation.getErrorCode() != 0) {
				return;
			}
			// Fills the same fields as the picker result in onActivityResult; whichever of the two
			// arrives last decides what is submitted.
			optionLLat = amapLocation.getLatitude() + "";
			optionLLong = amapLocation.getLongitude() + "";
			optionLProvince = amapLocation.getProvince();
			optionLCity = amapLocation.getCity();
			optionLArea = amapLocation.getDistrict();
			optionLKey = amapLocation.getStreet();
			acsi_tv_location.setText(amapLocation.getProvince()
					+ amapLocation.getCity() + amapLocation.getDistrict()
					+ amapLocation.getStreet());
		}
	};
	private String optionLLat;
	private String optionLLong;

	/**
	 * Request code 1 matches the location picker started from onClick; a null intent, such as
	 * after backing out of the picker, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case 1 :

					// The label shows city and area only, unlike the GPS label, which also
					// includes province and street.
					acsi_tv_location.setText(data.getStringExtra("city")
							+ data.getStringExtra("area"));

					optionLKey = data.getStringExtra("locationKey");
					optionLLat = data.getStringExtra("latitude");
					optionLLong = data.getStringExtra("longitude");
					optionLProvince = data.getStringExtra("province");
					optionLCity = data.getStringExtra("city");
					optionLArea = data.getStringExtra("area");

					break;
				default :
					break;
			}
		}
	}

	private String optionLProvince;
	private String optionLCity;
	private String optionLArea;
	private String optionLKey;

	/**
	 * Receives PublicHttp results through EventBus. The strings "Error", "Failure" and
	 * "Exceptions" show warnings and attach this activity as right_head_but_img's click listener;
	 * any other result is treated as success and matched on request code.
	 */
	public void onEvent(HttpEvent event) {
		System.out.println(event.getERequest());
		System.out.println(event.getEResult());
		System.out.println(event.getEMsg());
		if (event.getEResult().equals("Error")) {
			Snackbar.Warning(acsi_ll_v, event.getEMsg());
			right_head_but_img.setOnClickListener(this);
		} else if (event.getEResult().equals("Failure")) {
			Snackbar.Warning(acsi_ll_v, "失败! 请检查网络是否正常");
			right_head_but_img.setOnClickListener(this);
		} else if (event.getEResult().equals("Exceptions")) {
			Snackbar.Warning(acsi_ll_v, "出现异常");
			right_head_but_img.setOnClickListener(this);
		} else {
			switch (event.getERequest()) {
				case 0 :
					// Request code 0 is the application sent by sumber; after success the screen
					// closes in 1200 ms.
					Snackbar.Success(acsi_ll_v, "申请成功，如需查看请到 订单-我的申请");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							oThis.finish();
						}
					}, 1200);
					break;
				default :
					break;

			}
		}

	}

	/**
	 * 提交申请
	 */
	private void sumber() {
		// Checks run in order: car, then location, then wait time, and each failure shows its own
		// warning. The location check looks only at optionLLat, which both the GPS fix and the
		// picker set.
		if (Utils.isStringNull(optionCarId)) {
			if (Utils.isStringNull(optionLLat)) {
				if (Utils.isStringNull(waitDate)) {
					// Sent with request code 0 so onEvent can recognise the reply; the result
					// comes back through EventBus, not through a callback here.
					Snackbar.Loading(acsi_ll_v, "正在申请...");
					params = new RequestParams();
					params.put("token", mUser.getToken());
					params.put("source_id", id);
					params.put("car_id", optionCarId);
					params.put("wait_time", waitDate);// 时限
					// jingdu carries the longitude and weidu the latitude.
					params.put("jingdu", optionLLong);
					params.put("weidu", optionLLat);
					params.put("province", optionLProvince);
					params.put("city", optionLCity);
					params.put("area", optionLArea);
					params.put("memo", getEditText(acsi_et_memo));
					PublicHttp.httpSubmit(params, HttpUtil.AddOrderByUser, 0);

				} else {
					Snackbar.Warning(acsi_ll_v, "请选择 等货时限");
				}
			} else {
				Snackbar.Warning(acsi_ll_v, "请选择 车辆所在地");
			}

		} else {
			Snackbar.Warning(acsi_ll_v, "请选择 运输车辆");
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus so results cannot reach a destroyed screen, and releases the
		// location client only if getCars created one.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}
}
