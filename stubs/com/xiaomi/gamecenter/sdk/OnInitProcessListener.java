// Stand-in for the game-center SDK's init callback.
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(java.util.List<String> userMissPermissions, int errorCode);
}
