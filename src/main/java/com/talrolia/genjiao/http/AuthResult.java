package com.talrolia.genjiao.http;

import java.util.Map;

/**
 * Reads the result map that Alipay's PayTask.payV2 / AuthTask.authV2 hand back: its "resultStatus"
 * and "result" entries, and inside "result" (key=value pairs joined by '&') the
 * "result_code", "auth_code" and "alipay_open_id" values. With removeBrackets, the quotes or braces
 * around a value are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * With a null map or no "result" entry, the three result fields stay null. Only resultStatus
     * may be set then.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Pairs without '=' are skipped. Only the first '=' splits, so "auth_code=A=B" gives the
        // value "A=B". A repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips a leading run of ", { or [ and a trailing run of ", } or ]. For example,
                // "{\"abc\"}" becomes abc.
                value = value.replaceAll("^[\"{\\[]+|[\"}\\]]+$", "");
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
