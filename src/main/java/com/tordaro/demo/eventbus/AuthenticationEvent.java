package com.tordaro.demo.eventbus;

/** Posted when the real-name check succeeded. */
public class AuthenticationEvent {
}
