/*
 * Reports the free space on external storage in kilobytes, or 0 when that storage is not mounted.
 * On API 18 and later it uses the 64-bit StatFs getters, and on older versions it uses the int
 * getters.
 */
package blur.background.squareblur.blurphoto.share.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

class StorageUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableKbLong(final StatFs statFs) {
        final long availableBlocks = statFs.getAvailableBlocksLong();
        final long blockSize = statFs.getBlockSizeLong();
        // For example, 1000 available blocks of 4096 bytes gives 1000 * 4096 / 1024 = 4000 KB.
        return availableBlocks * blockSize / 1024;
    }

    private static long getAvailableKbLegacy(final StatFs statFs) {
        final long availableBlocks = statFs.getAvailableBlocks();
        final long blockCount = statFs.getBlockCount();
        final long blockSize = statFs.getBlockSize();
        // The int results are widened to long before multiplying, so large volumes do not
        // overflow.
        return availableBlocks * blockSize / 1024;
    }

    public static long getExternalAvailableKb() {
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            final File file = Environment.getExternalStorageDirectory();
            final StatFs statFs = new StatFs(file.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return getAvailableKbLong(statFs);
            } else {
                return getAvailableKbLegacy(statFs);
            }
        }
        // A result of 0 is the same for unmounted storage and for a full volume.
        return 0;
    }
}
