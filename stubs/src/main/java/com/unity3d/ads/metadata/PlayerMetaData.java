// Stand-in for the Unity Ads SDK (no network): player metadata; committing sends it nowhere.
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) {
    }

    public void commit() {
    }
}
