// Stand-in for EasyLocationUtility (not served by any registry): the callback of a location request.
package com.dmgdesignuk.locationutils.easylocationutility;

import android.location.Location;

public interface LocationRequestCallback {
    void onLocationResult(Location location);

    void onFailedRequest(String result);
}
