package app.model;

import android.os.Environment;

public class StorageChecker {

    /** Whether external storage is mounted (readable and writable). */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
