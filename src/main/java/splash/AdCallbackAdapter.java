/*
 * AdTask callback that keeps the listener given at construction; SplashAdModel pairs one with each
 * splash request task.
 */
package splash;

import store.CacheFileStore;

import task.AdTask;

import loader.AdRequest;

public final class AdCallbackAdapter implements AdTask.Callback {
    public final AdRequest.AdLoadListener listener;

    public AdCallbackAdapter(CacheFileStore listener) {
        this.listener = listener;
    }
}
