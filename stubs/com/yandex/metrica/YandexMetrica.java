/*
 * Stand-in for the AppMetrica analytics library, which can't be had here: it keeps the key and
 * reports the activation and each resumed and paused activity to the log instead of a server.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class YandexMetrica {

    private static String apiKey;

    public static void activate(Context context, String key) {
        apiKey = key;
        Log.i("YandexMetrica", "activated with key " + key);
    }

    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(Activity activity) {
                // Unlike the real library, which sends session events to its server, this stub
                // only writes resume and pause to the log, prefixed with the stored key.
                Log.i("YandexMetrica", apiKey + ": resumed " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("YandexMetrica", apiKey + ": paused " + activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
