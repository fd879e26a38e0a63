package com.tordaro.demo.eventbus;

/** Posted when the account was upgraded to the given name. */
public class AccountUpgradeEvent {
    private final String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
