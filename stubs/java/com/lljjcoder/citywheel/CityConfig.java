// Stand-in for com.lljjcoder.citywheel.CityConfig (city picker library): how CityPickerView looks and what it
// selects first. Colours are "#RRGGBB" strings (others are not applied); sizes are in sp.
package com.lljjcoder.citywheel;

public class CityConfig {
    public enum WheelType {
        PRO_CITY_DIS
    }

    public String title = "";
    public int titleTextSize = 18;
    public String titleTextColor;
    public String titleBackgroundColor;
    public String confirmTextColor;
    public String confirmText = "确定";
    public int confirmTextSize = 16;
    public String cancelTextColor;
    public String cancelText = "取消";
    public int cancelTextSize = 16;
    public boolean showBackground = true;
    public int visibleItemsCount = 5;
    /** Names selected when the picker opens; a name not in the data selects the first entry. */
    public String province;
    public String city;
    public String district;
    /** Row layout of the lists and the TextView in it; 0 = android.R.layout.simple_list_item_activated_1. */
    public int customItemLayout;
    public int customItemTextViewId;
    /** Divider between rows. */
    public String lineColor;
    public int lineHeigh = 1;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        /** PRO_CITY_DIS is the only type: the picker always shows province, city and district. */
        public Builder setCityWheelType(WheelType wheelType) {
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        /** The picker shows plain lists, which neither wrap round nor draw wheel shadows: the next four change nothing. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder drawShadows(boolean drawShadows) {
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            config.customItemLayout = layoutId;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            config.customItemTextViewId = textViewId;
            return this;
        }

        public Builder setLineColor(String color) {
            config.lineColor = color;
            return this;
        }

        public Builder setLineHeigh(int height) {
            config.lineHeigh = height;
            return this;
        }

        /** The shipped region data holds no Hong Kong, Macao or Taiwan entries, so there is nothing to hide or show. */
        public Builder setShowGAT(boolean showGAT) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
