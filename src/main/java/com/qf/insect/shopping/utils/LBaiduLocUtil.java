/*
 * Keeps one process-wide listener on the system LocationManager. It turns each fix into a province
 * and city with Geocoder and posts them on EventBus. startLocation registers with every enabled
 * provider only when the manager differs from the stored one, then replays the newest cached fix.
 * Each fix reverse-geocodes on its own new thread, and the event is posted from that thread rather
 * than the main thread. A SecurityException clears the stored manager, so a later call made after
 * permission is granted registers again.
 */
package com.qf.insect.shopping.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.qf.insect.shopping.model.EventMain;
import com.qf.insect.shopping.model.LocationInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位: 用系统的 LocationManager 持续接收位置, Geocoder 转成省和市,
 * 每次以 EventMain type "1" (entity 为 LocationInfo) 发出
 */
public class LBaiduLocUtil implements LocationListener {

    /**
     * Minimum time between updates, in milliseconds (30 seconds). Together with a minimum distance
     * of 0, any movement may trigger an update once this interval has passed.
     */
    private static final long MIN_TIME = 30 * 1000;

    private static LBaiduLocUtil instance;
    private LocationManager locationManager;
    private Geocoder geocoder;

    public static synchronized LBaiduLocUtil getInstance() {
        if (instance == null) {
            instance = new LBaiduLocUtil();
        }
        return instance;
    }

    /**
     * 可重复调用: 已在同一个 LocationManager 上监听时只补发最近一次的位置
     */
    public void startLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Comparing with the stored manager stops repeated calls on the same manager from
            // adding duplicate registrations. Providers enabled later are not picked up until the
            // manager changes or is cleared.
            if (manager != locationManager) {
                locationManager = manager;
                geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
                for (String provider : manager.getProviders(true)) {
                    manager.requestLocationUpdates(provider, MIN_TIME, 0, this, Looper.getMainLooper());
                }
            }
            // Replays the first non-null cached fix, in getProviders order, so a subscriber gets a
            // location at once. If no provider has one cached, nothing is posted until a real
            // update arrives.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    break;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Read into a local before the thread starts, so the background work uses the geocoder
        // that was current for this fix even if startLocation replaces the field meanwhile.
        final Geocoder current = geocoder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one address. A null or empty result posts nothing, and an
                    // IOException from the geocoder is only printed, so subscribers get no event
                    // for that fix.
                    List<Address> addresses = current.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        LocationInfo info = new LocationInfo();
                        info.setProvince(addresses.get(0).getAdminArea());
                        info.setCity(addresses.get(0).getLocality());
                        EventMain<LocationInfo> event = new EventMain<>();
                        event.setType("1");
                        event.setEntity(info);
                        EventBus.getDefault().post(event);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * LocationListener requires these three callbacks; they are left empty, so provider status,
     * enabling and disabling don't change the registrations.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
