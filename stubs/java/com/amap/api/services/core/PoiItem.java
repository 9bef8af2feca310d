// Stands in for AMap's POI (AMap search SDK): one place of the place data; the snippet is its street, the distance
// is metres from the search centre (-1 without a bound). The data has no business areas.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, provinceName, cityName, adName;
    private final LatLonPoint latLonPoint;
    private int distance = -1;

    PoiItem(String[] row) {
        title = row[0];
        latLonPoint = new LatLonPoint(Double.parseDouble(row[1]), Double.parseDouble(row[2]));
        provinceName = row[3];
        cityName = row[4];
        adName = row[5];
        snippet = row[6];
    }

    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getProvinceName() { return provinceName; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }
    public String getBusinessArea() { return ""; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }

    @Override
    public String toString() {
        return title;
    }
}
