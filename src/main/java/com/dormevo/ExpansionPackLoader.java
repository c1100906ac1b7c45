package com.dormevo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists the entries of the expansion zips, reading each local file header for where the entry's data starts.
 */
final class ExpansionPackLoader {

    static ExpansionPack load(String[] obbPaths) throws IOException {
        ExpansionPack pack = new ExpansionPack();
        for (String path : obbPaths) {
            ZipFile zipFile = new ZipFile(path);
            pack.zipFiles.put(path, zipFile);
            RandomAccessFile file = new RandomAccessFile(path, "r");
            try {
                long header = 0;
                while (header + ZipFile.LOCHDR <= file.length() && readLittleEndian(file, header, 4) == ZipFile.LOCSIG) {
                    int flags = (int) readLittleEndian(file, header + ZipFile.LOCFLG, 2);
                    int method = (int) readLittleEndian(file, header + ZipFile.LOCHOW, 2);
                    int nameLength = (int) readLittleEndian(file, header + ZipFile.LOCNAM, 2);
                    long data = header + ZipFile.LOCHDR + nameLength + readLittleEndian(file, header + ZipFile.LOCEXT, 2);
                    byte[] name = new byte[nameLength];
                    file.seek(header + ZipFile.LOCHDR);
                    file.readFully(name);
                    ZipEntry entry = zipFile.getEntry(new String(name, "UTF-8"));
                    pack.entries.put(entry.getName(), new ExpansionEntry(path, method, data, entry.getCompressedSize()));
                    // bit 3: the sizes follow the data in a descriptor, 16 bytes with its optional signature, else 12
                    long end = data + entry.getCompressedSize();
                    header = end + ((flags & 8) == 0 ? 0 : readLittleEndian(file, end, 4) == ZipFile.EXTSIG ? ZipFile.EXTHDR : 12);
                }
            } catch (IOException e) {
                for (ZipFile opened : pack.zipFiles.values()) {
                    opened.close();
                }
                throw e;
            } finally {
                file.close();
            }
        }
        return pack;
    }

    private static long readLittleEndian(RandomAccessFile file, long position, int bytes) throws IOException {
        file.seek(position);
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (long) file.read() << (8 * i);
        }
        return value;
    }
}
