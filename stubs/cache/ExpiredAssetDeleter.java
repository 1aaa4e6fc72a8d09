// Stand-in for the ad SDK's expired-asset filter: without ad infos no asset has an expiry, so none matches.
package cache;

import android.app.Application;

import java.io.File;
import java.io.FileFilter;

public final class ExpiredAssetDeleter implements FileFilter {
    public final Application application;

    public ExpiredAssetDeleter(Application application) {
        this.application = application;
    }

    @Override
    public boolean accept(File file) {
        return false;
    }
}
