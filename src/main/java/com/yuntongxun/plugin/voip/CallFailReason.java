/*
 * Maps numeric call-failure codes to string resource ids for the message shown to the user. A
 * static table is filled once when the class loads. getCallFailReason looks a code up in that
 * table and falls back to a generic no-response message for any code the table does not hold.
 */
package com.yuntongxun.plugin.voip;

import java.util.HashMap;
import java.util.Map;

public class CallFailReason {

    private static final Map<Integer, Integer> sReasonsMap = new HashMap<Integer, Integer>();

    static {
        sReasonsMap.put(175603, R.string.voip_call_rejected);
        sReasonsMap.put(175404, R.string.voip_calling_notfound);
        sReasonsMap.put(175408, R.string.voip_calling_timeout);
        sReasonsMap.put(175409, R.string.voip_calling_no_answer);
        sReasonsMap.put(175486, R.string.voip_calling_busy);
        // Codes 175486 and 175487 both map to the same busy text.
        sReasonsMap.put(175487, R.string.voip_calling_busy);
        sReasonsMap.put(175488, R.string.voip_call_error);

        sReasonsMap.put(175700, R.string.voip_call_fail_connection_failed_auth);
        sReasonsMap.put(175702, R.string.voip_call_fail_not_find_appid);
        sReasonsMap.put(175704, R.string.voip_call_fail_not_online_only_call);
        sReasonsMap.put(175705, R.string.voip_call_auth_failed);

        sReasonsMap.put(175707, R.string.voip_meeting_not_exist);
        sReasonsMap.put(175708, R.string.voip_meeting_pass_error);

        sReasonsMap.put(175710, R.string.voip_call_fail_no_pay_account);

        // The Integer.MAX_VALUE key gives the generic failure text rather than the no-response
        // fallback.
        sReasonsMap.put(Integer.MAX_VALUE, R.string.voip_call_fail);
    }

    /**
     * 获取错误显示提示
     *
     * @param error
     * @return
     */
    static int getCallFailReason(int error) {
        // Checking the key first avoids unboxing a null from get. For example, 175999 is not in
        // the table and returns voip_no_resp.
        if (!sReasonsMap.containsKey(error)) {
            return R.string.voip_no_resp;
        }
        return sReasonsMap.get(error);
    }
}
