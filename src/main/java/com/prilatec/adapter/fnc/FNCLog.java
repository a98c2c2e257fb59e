package com.prilatec.adapter.fnc;

import com.prilatec.sdk.LogUtil;

/**
 * Log of the fnc adapters, written through the mediation SDK's log.
 */
public class FNCLog {
    public static void write(String code, String msg) {
        LogUtil.write_Log(code, msg);
    }
}
