package com.jd.jr.risk.util;

import com.jd.jr.risk.entity.CertInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the pending log file that waits to be uploaded to the risk server.
 */
public class LogFileReader {

    /**
     * The file is UTF-8 text: its first line is the log's id, the lines after it are the content
     * (joined again with "\n"). Returns null when the file does not exist or cannot be read; an
     * empty file gives an empty id and content.
     */
    public static CertInfo readLogInfo(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String id = reader.readLine();
            StringBuilder content = new StringBuilder();
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    content.append('\n');
                }
                content.append(line);
                first = false;
            }
            return new CertInfo(id == null ? "" : id, content.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
