/*
 * Holds the outcome of one APIRequest. parseResponse reads the server's JSON envelope, maps its
 * errorcode to a ResultCode, keeps errormsg as the message and passes the "data" object, or the
 * whole envelope, to the subclass's buildContent. parseException instead maps a Volley failure to
 * a ResultCode. Both paths update the app-wide login state through MyApplication for codes 1008
 * and 1020. Until either parse method runs, the code stays Unknown and counts as failed.
 */
package com.bradevan.juyouhui.net.api;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.net.JSONDeserializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * response
 */
public abstract class APIResponse<T extends JSONDeserializable> {

    private APIRequest<T> request;
    private ResultCode resultCode = ResultCode.Unknown;
    /**
     * Set only by parseResponse; stays null for responses built from an exception.
     */
    private String response;
    private Object contentObject;
    private JSONObject content;
    private String[] errors;
    private String[] messages;
    private Throwable exception;
    private boolean intermediate;


    public void isIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }

    public boolean isIntermediate() {
        return this.intermediate;
    }

    public APIResponse(APIRequest<T> request) {
        this.request = request;
    }

    public APIRequest<T> getRequest() {
        return this.request;
    }

    public boolean isResponseOfAPI(String api) {
        // Compares the request URL case-insensitively, so one delegate can tell which endpoint a
        // response came from.
        return this.request.getURL().equalsIgnoreCase(api);
    }

    public String getRawResponse() {
        return response;
    }

    public boolean isSuccess() {
        return this.resultCode == ResultCode.Success;
    }

    public boolean isFailed() {
        // Any code other than Success counts as failure, including Unknown before parsing.
        return !isSuccess();
    }

    /**
     * get result
     */
    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * get error info
     */
    public String getError() {
        // Null gives an empty string and one entry is returned as is; several are joined by
        // newlines, e.g. ["a","b"] gives "a\nb".
        if (errors == null) return "";
        else if (errors.length == 1) return errors[0];
        else {
            StringBuilder b = new StringBuilder();
            boolean isFirst = true;
            for (String e : errors) {
                if (!isFirst)
                    b.append("\n");
                b.append(e);
                isFirst = false;
            }

            return b.toString();
        }
    }

    /**
     * get message
     */
    public String getMessage() {
        // Same joining as getError; after parseResponse this holds the single errormsg value.
        if (messages == null) return "";
        else if (messages.length == 1) return messages[0];
        else {
            StringBuilder b = new StringBuilder();
            boolean isFirst = true;
            for (String e : messages) {
                if (!isFirst)
                    b.append("\n");
                b.append(e);
                isFirst = false;
            }

            return b.toString();
        }
    }

    public String[] getMessages() {
        return messages;
    }

    /**
     * get json content
     */
    public JSONObject getJSONContent() {
        return content;
    }

    /**
     * get object
     */
    @SuppressWarnings("unchecked")
    public <M extends JSONDeserializable> M getContentObjectAs(Class<M> cls) {
        M output = null;
        // Returns null unless the result is Success; otherwise the stored object cast to the
        // requested type.
        if (isSuccess()) {
            try {
                output = (M) contentObject;
            } catch (ClassCastException e) {
                output = null;
            }
        }
        return output;
    }

    /**
     * get first object
     */
    public T getContentObject() {
        // Returned whatever the result code is, so it can be null when parsing failed or never
        // ran.
        return (T) contentObject;
    }

    /**
     * build content and get the content object
     */
    protected abstract Object buildContent(JSONObject object) throws JSONException;

    /**
     * get exception
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * parse exception
     */
    public void parseException(Throwable exception) {
        // A null exception is ignored and leaves the current state.
        if (exception != null) {
            this.exception = exception;

            // Order matters: TimeoutError and NoConnectionError are VolleyError subclasses, so
            // they must be tested before the generic VolleyError branch.
            if (exception instanceof TimeoutError) {
                this.resultCode = ResultCode.Timeout;
            } else if (exception instanceof NoConnectionError || exception instanceof NetworkError) {
                this.resultCode = ResultCode.NoConnection;
            } else if (exception instanceof VolleyError) {
                VolleyError ve = (VolleyError) exception;
                NetworkResponse nr = ve.networkResponse;
                if (nr != null) {
                    // Same mapping as parseResponse uses for errorcode: 1008 gives Login and
                    // clears the login state, 1020 gives Success and sets it.
                    if (nr.statusCode == 1008) {
                        this.resultCode = ResultCode.Login;
                        MyApplication.setLoginState(false);
                    } else if (nr.statusCode == 1020) {
                        this.resultCode = ResultCode.Success;
                        MyApplication.setLoginState(true);
                    } else {
                        this.resultCode = ResultCode.Exception;
                    }
                } else {
                    this.resultCode = ResultCode.Exception;
                }
            } else {
                this.resultCode = ResultCode.Exception;
            }
        }
    }

    /**
     * parse json data
     */
    public void parseResponse(String response) throws JSONException {
        // A null body changes nothing; a body that is not a JSON object makes the JSONObject
        // constructor throw before any field is set.
        if (response != null) {
            this.response = response;
            JSONObject obj = new JSONObject(this.response);
            // optInt yields 0 when the key is missing, so such a body becomes Error; e.g.
            // {"errorcode":200} gives Success and {"errorcode":500} gives Error.
            int errorcode = obj.optInt("errorcode");
            if (errorcode == 200) {
                this.resultCode = ResultCode.Success;
            } else if (errorcode == 1008) {
                this.resultCode = ResultCode.Login;
                MyApplication.setLoginState(false);
            } else if (errorcode == 1020) {
                this.resultCode = ResultCode.Success;
                MyApplication.setLoginState(true);
            } else {
                this.resultCode = ResultCode.Error;
            }
            if (obj.optString("errormsg") != null) {
                messages = new String[]{obj.optString("errormsg")};
            } else {
                messages = new String[]{};
            }
            // Uses "data" only when it is a JSON object; e.g. {"errorcode":200,"data":{"id":1}}
            // makes content {"id":1}, while an array or missing "data" leaves the whole envelope
            // as content.
            if (obj.optJSONObject("data") != null) {
                content = obj.getJSONObject("data");

            } else {
                content = obj;
            }
            // Runs whatever the result code is, so error responses are deserialized as well.
            this.contentObject = this.buildContent(content);
        }
    }


    /**
     * The parse methods here assign only Success, Login, Error, Timeout, NoConnection and
     * Exception; Unknown is the initial value.
     */
    public enum ResultCode {
        Success, // success
        Login, // login required
        Error, // server returned an error code
        SystemException,
        Wrong,
        Redirect,
        ServiceDisabled,
        SessionTimeout,
        LenderNotAMember,
        Invalid,
        Timeout, // the connection timed out
        NoConnection, // network issue
        Exception, // anything else
        MelformedResponse,
        Unknown, // the result is unknown
        TokenIsExpired
    }
}
