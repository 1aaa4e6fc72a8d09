// Stands in for the image-loading SDK's load statistics: counts kept in memory, sent nowhere.
package stats;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImageLoadStats {
	public static final AtomicInteger started = new AtomicInteger();
	public static final AtomicInteger succeeded = new AtomicInteger();
	public static final AtomicInteger failed = new AtomicInteger();

	private ImageLoadStats() {
	}

	/** start: a load began; otherwise result 1 is a success and -1 a failure. */
	public static void record(int result, boolean start) {
		if (start) {
			started.incrementAndGet();
		} else if (result > 0) {
			succeeded.incrementAndGet();
		} else {
			failed.incrementAndGet();
		}
	}
}
