package com.tordaro.sdk.model;

/**
 * Reply of the code requests; sessionId names the session the code belongs to.
 */
public class GetVerificationCodeResult extends BaseData {
}
