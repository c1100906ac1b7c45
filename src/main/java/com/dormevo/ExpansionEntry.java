package com.dormevo;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file inside an expansion zip: the zip's path, how it is stored (0 = stored uncompressed) and where its data is.
 */
final class ExpansionEntry {
    final String path;
    final int storageType;
    private final long offset;
    private final long length;

    ExpansionEntry(String path, int storageType, long offset, long length) {
        this.path = path;
        this.storageType = storageType;
        this.offset = offset;
        this.length = length;
    }

    // Only an uncompressed entry can be read straight from the zip file
    final AssetFileDescriptor getAssetFileDescriptor() throws FileNotFoundException {
        return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY), offset, length);
    }
}
