// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay.data.pay): the answer to a
// payment request; retCode 0 is paid.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
