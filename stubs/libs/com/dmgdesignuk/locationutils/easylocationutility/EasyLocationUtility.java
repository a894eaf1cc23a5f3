// Stand-in for EasyLocationUtility (not served by any registry), over the platform LocationManager:
// location updates from the best enabled provider, and the location settings screen when none is on.
package com.dmgdesignuk.locationutils.easylocationutility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class EasyLocationUtility {
    private final Activity activity;
    private final LocationManager manager;
    private LocationListener listener;

    public EasyLocationUtility(Activity activity) {
        this.activity = activity;
        this.manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean permissionIsGranted() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the location settings (for a result with the given code) when no provider is on. */
    public void checkDeviceSettings(int requestCode) {
        if (provider() == null) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    @SuppressLint("MissingPermission")
    public void getCurrentLocationUpdates(final LocationRequestCallback callback) {
        String provider = provider();
        if (provider == null || !permissionIsGranted()) {
            callback.onFailedRequest("Location is not available");
            return;
        }
        stopLocationUpdates();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        manager.requestLocationUpdates(provider, 0, 0, listener);
    }

    public void stopLocationUpdates() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }

    private String provider() {
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
    }
}
