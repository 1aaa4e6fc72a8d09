// Stand-in for a third-party ad SDK's native ad and its item listener (interfaces only).
package com.maplehaze.adsdk.nativ;

public interface NativeAdData {
    interface NativeAdItemListener {
        void onADClosed();

        void onAdClick();

        void onCancel();

        void onDownloadFailed();

        void onDownloadFinished();

        void onInstalled();

        void onProgressUpdate(int progress);

        void onStop();

        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int errorCode);
    }
}
