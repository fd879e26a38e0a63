package com.tordaro.sdk.model;

import java.util.List;

/**
 * Reply of get_yb_list: one month ("YYYY-MM"), its total and its records.
 */
public class PayRecordResult extends BaseData {
    private String date;
    private int allM;
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public int getAllM() {
        return allM;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One payment: product name, time and amount. */
    public static class DataBean {
        private String prdN;
        private String date;
        private int oiM;

        public String getPrdN() {
            return prdN;
        }

        public String getDate() {
            return date;
        }

        public int getOiM() {
            return oiM;
        }
    }
}
