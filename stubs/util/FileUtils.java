// Stand-in for the ad SDK's file helpers.
package util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class FileUtils {
    public static void writeString(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Deletes the files of dir the filter accepts. */
    public static void deleteFiles(String dir, FileFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        if (files == null) return;
        for (File file : files) deleteFile(file);
    }

    /** Adds the files of dir (and its subdirectories) to out. */
    public static void listFiles(String dir, ArrayList<File> out) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) listFiles(file.getPath(), out);
            else out.add(file);
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
