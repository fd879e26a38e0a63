package com.tordaro.sdk.model;

/**
 * Fields of every SDK server reply: ret 0 is success, otherwise msg says what went wrong.
 * sessionId is set by the replies that open or name a session.
 */
public class BaseData {
    private int ret;
    private String msg;
    private String sessionId;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
