/*
 * Exercises APIResponse through responses made by an APICollectionRequest for GetSHMsBeansContent.
 * The body's errorcode decides the result code and success: 1008 means Login and logs the app out,
 * while 1020 counts as success and logs it back in. Content comes from the data object, or from
 * the whole body when data is not an object. Volley errors passed to parseException map to their
 * own result codes. The login state is static app state, so each check sets or relies on the value
 * left by the step before it.
 */
package com.bradevan.juyouhui.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.api.content.GetSHMsBeansContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIResponseTest {

    /**
     * The response comes from the request's own factory, so it parses into that request's content
     * class. Later tests call this with a null body only to get a fresh response to feed an
     * exception to.
     */
    private APIResponse<GetSHMsBeansContent> parse(String body) throws Exception {
        APIResponse<GetSHMsBeansContent> response =
                new APICollectionRequest<GetSHMsBeansContent>("https://open.shop.example/oauth/ms_index", GetSHMsBeansContent.class).createResponse();
        response.parseResponse(body);
        return response;
    }

    @Test
    public void errorcodesDecideSuccessAndLoginState() throws Exception {
        // 200 with an empty message counts as success.
        assertTrue(parse("{\"errorcode\":200,\"errormsg\":\"\"}").isSuccess());

        // Setting logged-in first is what lets the false after 1008 prove that this code logs out.
        MyApplication.setLoginState(true);
        APIResponse<GetSHMsBeansContent> login = parse("{\"errorcode\":1008,\"errormsg\":\"请先登录\"}");
        assertEquals(APIResponse.ResultCode.Login, login.getResultCode());
        assertEquals("请先登录", login.getMessage());
        assertFalse(MyApplication.getLoginState());

        // 1020 is a success and sets the login state back to true, after the 1008 step left it
        // false.
        assertTrue(parse("{\"errorcode\":1020}").isSuccess());
        assertTrue(MyApplication.getLoginState());

        // Any other code, such as 500, gives Error; no exception is involved.
        assertEquals(APIResponse.ResultCode.Error, parse("{\"errorcode\":500,\"errormsg\":\"库存不足\"}").getResultCode());
    }

    @Test
    public void contentComesFromDataObjectOrWholeBody() throws Exception {
        // Every field of a row is a string, mid and price included.
        String row = "{\"mid\":\"7\",\"title\":\"坚果礼盒\",\"price\":\"59.00\"}";
        APIResponse<GetSHMsBeansContent> fromData = parse("{\"errorcode\":200,\"data\":{\"mslist\":[" + row + "]}}");
        assertEquals("坚果礼盒", fromData.getContentObject().getSHMsBeans()[0].getTitle());
        assertEquals("7", fromData.getContentObject().getSHMsBeans()[0].getMid());

        // Here data is an empty array, not an object, so the two rows are read from the top-level
        // mslist, which gives 2 records.
        APIResponse<GetSHMsBeansContent> whole = parse("{\"errorcode\":200,\"data\":[],\"mslist\":[" + row + "," + row + "]}");
        assertEquals(2, whole.getContentObject().getTotalRecords());
    }

    @Test
    public void volleyErrorsMapToResultCodes() throws Exception {
        APIResponse<GetSHMsBeansContent> offline = parse(null);
        offline.parseException(new NoConnectionError(null));
        assertEquals(APIResponse.ResultCode.NoConnection, offline.getResultCode());

        APIResponse<GetSHMsBeansContent> needLogin = parse(null);
        // The HTTP status 1008 maps to Login, just as the body's errorcode does.
        needLogin.parseException(new ServerError(new NetworkResponse(1008, new byte[0])));
        assertEquals(APIResponse.ResultCode.Login, needLogin.getResultCode());

        APIResponse<GetSHMsBeansContent> server = parse(null);
        server.parseException(new ServerError(new NetworkResponse(500, new byte[0])));
        // A plain 500 from the server gives Exception, not Error, which keeps HTTP failures apart
        // from error codes in the body.
        assertEquals(APIResponse.ResultCode.Exception, server.getResultCode());
    }
}
