/*
 * Adapts a Bitmap load target to ImageRequest.Callback, recording a stats entry before forwarding
 * each outcome.
 */
package image.loader;

import android.graphics.Bitmap;

import imagerequest.ImageRequest;

import log.Logger;

import stats.ImageLoadStats;

import target.LoadTarget;

public final class BitmapCallback extends LoadTarget<Bitmap> {
	public final ImageRequest.Callback callback;

	public BitmapCallback(ImageRequest.Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onLoadFailed(Exception exception) {
		// With a null callback neither the stats record nor any notification happens; failures
		// record -1 and successes record 1.
		if (callback != null) {
			ImageLoadStats.record(-1, false);
			callback.onFailure(Logger.errorMessage(exception));
		}
	}

	@Override
	public final void onResourceReady(Bitmap bitmap) {
		if (callback != null) {
			ImageLoadStats.record(1, false);
			callback.onSuccess(bitmap);
		}
	}
}
