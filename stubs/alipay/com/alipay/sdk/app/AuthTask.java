/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask, written for this app from its callers
 * (Alipay sign-in / binding in the account fragments and ActivityAccountSecurity). Not the
 * library's own code. A plain stand-in: nobody is authorised. authV2 answers resultStatus 6001
 * (user cancelled) with an empty result unless a test has set the next answer with answerNextWith.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** The authInfo of the last authV2 call, for tests. */
    public static volatile String lastAuthInfo;

    private static Map<String, String> nextAnswer;

    public AuthTask(Activity activity) {
    }

    /** Test hook: the next authV2 call returns a copy of {@code answer}; later calls are refused again. */
    public static synchronized void answerNextWith(Map<String, String> answer) {
        nextAnswer = answer;
    }

    /**
     * Returns at once with no screen; the real authV2 blocks until the user answers.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        lastAuthInfo = authInfo;
        Map<String, String> answer;
        synchronized (AuthTask.class) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
