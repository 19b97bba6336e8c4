/*
 * Fetches the app's remote settings with a Retrofit form POST and keeps the ad flag in private
 * SharedPreferences. loadSetting only fetches, so the caller must pass the result to setSetting to
 * keep it. getSetting rebuilds a RemoteSetting from the stored boolean.
 */
package com.jalvavel.recipeofcake.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvavel.recipeofcake.models.RemoteSetting;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RemoteSettingDataSource {
    private static final String PREF_NAME = "setting";
    private static final String PREF_FIELD_IS_FORCE_ADS_SHOW = "isForceAdsShow";
    private SharedPreferences settingPref;
    private Context context;

    public RemoteSettingDataSource(Context context) {
        this.context = context;
        settingPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public RemoteSetting getSetting() {
        // A flag that was never saved reads as false, which gives a force_ads of 0.
        return new RemoteSetting(settingPref.getBoolean(PREF_FIELD_IS_FORCE_ADS_SHOW, false) ? 1 : 0);
    }

    public Observable<RemoteSetting> loadSetting() {
        return Observable.create(emitter -> {
            // Retrofit requires the base URL to end with a slash. The call runs synchronously, so
            // the subscriber must move this work off the main thread. A null body from an
            // unsuccessful response makes RxJava deliver a NullPointerException to onError.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("setting.url", "https://settings.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            RemoteSettingService service = retrofit.create(RemoteSettingService.class);

            Call<RemoteSetting> loadSetting = service.loadSetting(context.getPackageName());
            Response<RemoteSetting> response = loadSetting.execute();

            emitter.onNext(response.body());
            emitter.onComplete();
        });
    }

    public void setSetting(RemoteSetting remoteSetting) {
        SharedPreferences.Editor settingPrefEditor = settingPref.edit();

        // Only the flag is stored, so any force_ads other than 1 is saved as false. apply updates
        // memory at once and writes to disk in the background.
        settingPrefEditor.putBoolean(PREF_FIELD_IS_FORCE_ADS_SHOW, remoteSetting.isForceAdsShow());
        settingPrefEditor.apply();
    }

    interface RemoteSettingService {
        @FormUrlEncoded
        @POST("setting")
        Call<RemoteSetting> loadSetting(@Field("packageName") String packageName);
    }
}
