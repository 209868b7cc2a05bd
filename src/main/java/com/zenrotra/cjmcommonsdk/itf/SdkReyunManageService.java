package com.zenrotra.cjmcommonsdk.itf;

/**
 * Reyun analytics, driven by the lifecycle alone.
 */
public interface SdkReyunManageService extends SdkCommonManageService {
}
