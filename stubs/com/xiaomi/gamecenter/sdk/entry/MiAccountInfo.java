// Stand-in for the game-center SDK's signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
