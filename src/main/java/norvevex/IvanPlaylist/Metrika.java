/*
 * Sets up YandexMetrica once at application start: activates it with the app context and key, then
 * turns on automatic activity tracking.
 */
package norvevex.IvanPlaylist;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;

public class Metrika extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(getApplicationContext(), "YOUR_APPMETRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
