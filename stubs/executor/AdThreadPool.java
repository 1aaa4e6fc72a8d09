// Stand-in for the ad SDK's thread pool.
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdThreadPool {
    public static Executor executor = Executors.newCachedThreadPool();
}
