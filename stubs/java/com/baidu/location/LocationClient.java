/*
 * Stand-in for the Baidu location SDK's client. While started it reports, on the main thread, the
 * position that the system property baidu.location gives ("latitude,longitude[,city]", bd09ll),
 * at once and then every scan span; it reports nothing while the property is unset or unreadable.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            // The property is read again on each run, so a changed value shows at the next scan;
            // the SDK instead finds the device's position by GPS, Wi-Fi or cell network.
            BDLocation location = read();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                if (started && location != null) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    private BDLocation read() {
        String setting = System.getProperty("baidu.location");
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        try {
            String city = parts.length > 2 && option.needAddress ? parts[2].trim() : null;
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), city);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }
}
