// Stand-in for com.lljjcoder.bean.DistrictBean (city picker library): a district of the region data.
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
