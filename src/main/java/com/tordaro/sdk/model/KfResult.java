package com.tordaro.sdk.model;

/**
 * Reply of kf: customer-service contacts (phone, QQ group and its URL, moments URL, web page).
 */
public class KfResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String kft;
        private String kfq;
        private String kfq_url;
        private String pyq_url;
        private String contactURL;

        public String getKft() {
            return kft;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public String getContactURL() {
            return contactURL;
        }
    }
}
