/*
 * A single process-wide instance holds the game's SDK parameters as public fields. getInstance
 * always returns that same object, and nothing here checks the values.
 */
package com.c3733.sdk.core.model;

/**
 * The game's SDK parameters, filled by the shell before init.
 */
public final class SdkParams {
    private static final SdkParams instance = new SdkParams();
    public String appId;
    public String agentId;
    public String clientId;
    public String clientKey;
    public String sign;

    public static SdkParams getInstance() {
        return instance;
    }
}
