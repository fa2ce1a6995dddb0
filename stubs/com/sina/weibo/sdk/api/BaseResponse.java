// Stand-in for the Sina Weibo share SDK (an outside share service, not rebuilt): an answer: errCode
// 0 = ok, 1 = cancelled, 2 = failed (errMsg tells why).
package com.sina.weibo.sdk.api;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
