/*
 * Unpacks the zip data of the stream given at construction into a directory, creating each entry
 * under a base path and skipping any entry whose canonical path lies outside it. Files and
 * directories that already exist are kept unless overwrite is set. The zip stream, and with it the
 * given stream, is closed when extraction ends or fails.
 */
package cn.com.dalrevex.fido.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private final InputStream inputStream;

    public ZipExtractor(InputStream is) {
        this.inputStream = is;
    }

    /**
     * 解压缩一个文件
     *
     * @param outputBaseDir 压缩文件解压到的路径
     * @param overwrite 是否覆盖之前形成的同名文件
     * @throws IOException 文件解压到文件系统过程中跑出的IO异常
     */
    public void unZip(String outputBaseDir, boolean overwrite)
            throws IOException {
        File outbaseDir = new File(outputBaseDir);
        if (overwrite || !outbaseDir.exists()) {
            outbaseDir.mkdirs();
        }
        // 只允许解压到目标目录之内的条目
        String basePath = outbaseDir.getCanonicalPath() + File.separator;
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // One 1 MB buffer is reused for every entry.
        byte[] buffer = new byte[1024 * 1024];
        while (zipEntry != null) {
            if (zipEntry.isDirectory()) {
                File directory = new File(outputBaseDir
                        + File.separator + zipEntry.getName());
                // The separator added to basePath keeps a sibling such as out2/x from matching a
                // base of out.
                if (directory.getCanonicalPath().startsWith(basePath)
                        && (overwrite || !directory.exists())) {
                    directory.mkdir();
                }
            } else {
                File file = new File(outputBaseDir
                        + File.separator + zipEntry.getName());
                if (file.getCanonicalPath().startsWith(basePath)
                        && (overwrite || !file.exists())) {
                    // Parents are made here because a file entry may come before its directory
                    // entry, or have none.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                    int realLength;
                    // read returns -1 at the end of the current entry, so only this entry's bytes
                    // are copied.
                    while ((realLength = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, realLength);
                    }
                    } finally {
                    fileOutputStream.close();
                    }
                }
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        } finally {
        zipInputStream.close();
        }
    }
}
