package com.tordaro.demo.eventbus;

/** Posted when the logged-in account is given up (logout after a password change). */
public class AccountChangeEvent {
    private final String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}
