// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay.api): a wallet that opens
// outside the app on a payment request and that the user leaves without paying, so it never
// answers. The caller's own watchdog then reports a cancel once its screen is resumed again. Only a
// test's own call to deliverPaid() makes the wallet answer "paid".
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {
    private static Wallet last;

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        last = new Wallet(context);
        return last;
    }

    /**
     * Test hook: the wallet answers the request it was last sent with a paid PayResponse
     * (retCode 0), given to the listener that handleIntent last registered. Returns false when no
     * request is waiting.
     */
    public static boolean deliverPaid() {
        if (last == null || last.sent == null || last.listener == null) {
            return false;
        }
        last.sent = null;
        PayResponse resp = new PayResponse();
        resp.retCode = 0;
        last.listener.onOpenResponse(resp);
        return true;
    }

    private static final class Wallet implements IOpenApi {
        private final Context context;
        private IOpenApiListener listener;
        private PayApi sent;

        Wallet(Context context) {
            this.context = context;
        }

        /** No intent here carries a wallet answer; the listener is kept for one. */
        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            this.listener = listener;
            return false;
        }

        @Override
        public boolean isMobileQQInstalled() {
            return true;
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return "pay".equals(api);
        }

        @Override
        public boolean execApi(PayApi api) {
            sent = api;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwallet://pay?serial=" + api.serialNumber))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
    }
}
