// Stands in for AMap's location result (AMap location SDK): a device fix plus the address fields of the nearest
// known place, or an AMap error code (12 no location permission, 13 no fix from GPS or network) with empty fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String province = "", city = "", district = "", street = "", streetNum = "";
    int errorCode;

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNum() { return streetNum; }
    public int getErrorCode() { return errorCode; }
}
