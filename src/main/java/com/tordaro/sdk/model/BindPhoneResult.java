package com.tordaro.sdk.model;

/**
 * Reply of bind_phone.
 */
public class BindPhoneResult extends BaseData {
}
