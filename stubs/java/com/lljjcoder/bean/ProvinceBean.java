// Stand-in for com.lljjcoder.bean.ProvinceBean (city picker library): a province of the region data.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
