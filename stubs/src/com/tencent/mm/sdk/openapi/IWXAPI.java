// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk is not served). The app only
// declares a field of this type (LoginActivity) and never makes or calls one; WeChat sign-in goes
// through the ShareSDK stand-in.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
