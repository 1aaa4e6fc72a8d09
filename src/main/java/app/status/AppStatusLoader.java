/*
 * Reads a serialized Long array from a private app file into a list and hands it to the owning
 * StatusHolder, then tells the holder's callback that loading is done. The holder's context,
 * statusList and callback are shared state: the list is stored before the callback runs, so the
 * callback can read it. A missing, empty or oversized file, a failed read or an empty array all
 * leave statusList null.
 */
package app.status;

import android.util.Log;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 加载数据
 */
public final class AppStatusLoader implements Runnable {
    public final StatusHolder owner;

    public AppStatusLoader(StatusHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatusHolder holder = owner;
        // 读取数据并反序列化
        ArrayList<Long> statusList = null;

        ObjectInputStream ois = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = holder.context.openFileInput("aliha-appstatus1010.adt");
            // available() stands in for the file size here; only files of 1 to 40960 bytes are
            // deserialized, and anything else is skipped without an error.
            int fileSize = fileInputStream.available();
            if (fileSize != 0 && fileSize <= 40960) {
                ois = new ObjectInputStream(fileInputStream);
                // A file holding any other type throws ClassCastException, which the Throwable
                // handler below logs and leaves statusList null.
                Long[] statusArray = (Long[]) ois.readObject();
                if (statusArray != null && statusArray.length > 0) {
                    statusList = new ArrayList<Long>();
                    statusList.addAll(Arrays.asList(statusArray));
                }
            }
        } catch (Throwable e) {
            Log.w("AliHaAdapter.Event1010Handler", e.getMessage());
        } finally {
            // Closing the object stream closes the file too; without one the file is closed alone.
            Closeable stream = ois != null ? ois : fileInputStream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ce) {
                    Log.w("AliHaAdapter.Event1010Handler", ce.getMessage());
                }
            }
        }

        // Assigned even when null, so any list from an earlier load is replaced.
        holder.statusList = statusList;

        holder.callback.onLoaded(new StatusReadCallback(holder));
    }
}
