/*
 * Holds a car list response split into two lists of ListBean, each bean holding id, plate, status,
 * money and a message as strings. There are no setters or constructors, so the fields are filled
 * only by a parser that writes fields directly, and an absent key leaves its list or value null.
 */
package com.fc.logistics.moder;

import java.util.List;

/**
 * 车辆列表 (已认证 rz_list, 未认证 wrz_list)
 */
public class M_CarList {

    private List<ListBean> rz_list;
    private List<ListBean> wrz_list;

    public List<ListBean> getRz_list() {
        return rz_list;
    }

    public List<ListBean> getWrz_list() {
        return wrz_list;
    }

    public static class ListBean {
        private String id;
        private String car_no;
        private String status;
        private String money;
        private String cz_msg;

        public String getId() {
            return id;
        }

        public String getCar_no() {
            return car_no;
        }

        public String getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getCz_msg() {
            return cz_msg;
        }
    }
}
