package com.prilatec.adapter.fc;

import com.prilatec.sdk.LogUtil;

/**
 * Log of the fc adapters, written through the mediation SDK's log.
 */
public class FCLog {
    public static void write(String code, String msg) {
        LogUtil.write_Log(code, msg);
    }
}
