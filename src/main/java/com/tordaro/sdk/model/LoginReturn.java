/*
 * Gson fills the reply's info object into Info through its private fields, with no setters needed.
 * The kept instance is shared through BaseInfo.gSessionObj.
 */
package com.tordaro.sdk.model;

/**
 * A login reply; kept as the current session in BaseInfo.gSessionObj.
 */
public class LoginReturn extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    /** The logged-in account; bindPhone, adult and fcm are 1 when true. */
    public static class Info {
        private String uid;
        private String uname;
        private int bindPhone;
        private int adult;
        private int fcm;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        /**
         * Setters change the object in place; called on the kept session, the change is seen by
         * every reader of BaseInfo.gSessionObj.
         */
        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }
    }
}
