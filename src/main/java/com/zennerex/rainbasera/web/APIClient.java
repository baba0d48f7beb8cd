package com.zennerex.rainbasera.web;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Builds the Retrofit for WebUrl.BASE_URL, or for the base URL given in the system property
     * "rainbasera.base_url". Callbacks run on the main thread, so they may touch the views.
     */
    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("rainbasera.base_url", WebUrl.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
