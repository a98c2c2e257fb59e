// Stand-in for the mediation SDK's per-request options.
package com.prilatec.sdk;

public class AdOption {
    private final boolean direct;
    private final boolean childDirected;
    private final String userId;

    public AdOption(boolean direct, boolean childDirected, String userId) {
        this.direct = direct;
        this.childDirected = childDirected;
        this.userId = userId;
    }

    public boolean isDirect() { return direct; }
    public boolean isChildDirected() { return childDirected; }
    public String getUserId() { return userId; }
}
