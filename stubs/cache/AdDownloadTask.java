// Stand-in for the ad SDK's asset download task of a slot (nothing is downloaded).
package cache;

import api.TanxAdSlot;

public final class AdDownloadTask {
    public final TanxAdSlot slot;

    public AdDownloadTask(TanxAdSlot slot) {
        this.slot = slot;
    }
}
