// Stand-in for the ad SDK's file order: oldest modified first.
package cache;

import java.io.File;
import java.util.Comparator;

public final class FileModifyTimeComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
