package com.tordaro.sdk.model;

/**
 * Fields of every SDK server reply: ret 0 is success, otherwise msg says what went wrong.
 * sessionId is set by the replies that open or name a session.
 */
public class BaseData {
    private int ret;
    private String msg;
    private String sessionId;

    public String getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }
}
