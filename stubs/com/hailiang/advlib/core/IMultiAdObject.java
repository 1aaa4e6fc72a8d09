// Stand-in for a third-party ad SDK's ad object and its event listener (interfaces only).
package com.hailiang.advlib.core;

public interface IMultiAdObject {
    interface ADEventListener {
        void onADExposed();

        void onADClicked();

        void onAdFailed(String error);
    }
}
