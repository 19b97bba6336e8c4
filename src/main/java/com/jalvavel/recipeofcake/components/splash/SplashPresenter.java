/*
 * Runs the startup settings fetch off the main thread and moves to the main page once it finishes.
 * A received setting is saved through setSetting before onComplete fires, so it is stored by the
 * time navigation happens. Any failure also leads to the main page without saving, which leaves
 * whatever setting was stored before.
 */
package com.jalvavel.recipeofcake.components.splash;

import com.jalvavel.recipeofcake.datasource.RemoteSettingDataSource;
import com.jalvavel.recipeofcake.models.RemoteSetting;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter implements SplashContract.Presenter {
    private SplashContract.View view;
    private RemoteSettingDataSource remoteSettingDataSource;

    public SplashPresenter(SplashContract.View view, RemoteSettingDataSource remoteSettingDataSource) {
        this.view = view;
        this.remoteSettingDataSource = remoteSettingDataSource;
    }

    @Override
    public void onLoad() {
        this.remoteSettingDataSource.loadSetting()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoteSetting>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RemoteSetting remoteSetting) {
                        // Because setSetting uses apply, getSetting can read the value at once,
                        // even before the disk write ends.
                        remoteSettingDataSource.setSetting(remoteSetting);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.goToMainPage();
                    }

                    @Override
                    public void onComplete() {
                        view.goToMainPage();
                    }
                });
    }
}
