// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay.data.base): the wallet's
// answer, with its code and message.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
