package com.tordaro.demo.eventbus;

/** Login state for LoginDialog: 1 logged in, 2 phone login needs a working SIM/SMS. */
public class LoginEvent {
    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
