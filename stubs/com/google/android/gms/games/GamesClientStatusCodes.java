// Stand-in for the Play Games SDK's GamesClientStatusCodes; names come from CommonStatusCodes.
package com.google.android.gms.games;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GamesClientStatusCodes {
    private GamesClientStatusCodes() {}

    public static String getStatusCodeString(int statusCode) {
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
