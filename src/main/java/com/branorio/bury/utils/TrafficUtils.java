/*
 * Reports network traffic counters for the whole device, the mobile interface or one app uid. On
 * API level 8 and above each public method reads android.net.TrafficStats, maps
 * TrafficStats.UNSUPPORTED to 0 and divides the byte count by 1024 with integer division. Below
 * that it falls back to private helpers that parse /proc/net/dev or /proc/uid_stat files and
 * return the number found there unchanged. A missing file gives 0 rather than an exception.
 */
package com.branorio.bury.utils;

import android.net.TrafficStats;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrafficUtils {


    /**
     * Whole-device received total; 5000 bytes becomes 4, since 5000 / 1024 truncates. The
     * TrafficStats value is read twice, once for the UNSUPPORTED check and once for the division.
     */
    public static long getTotalRxBytes() {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024)) : getMobileRxBytesWithLowVersion();
    }

    /**
     * Whole-device sent total in kilobytes on API 8 and above, 0 when TrafficStats reports
     * UNSUPPORTED.
     */
    public static long getTotalTxBytes() {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024)) : getWifiTxBytes();
    }

    /**
     * Received total of the mobile interfaces, with the same conversion and UNSUPPORTED handling
     * as getTotalRxBytes.
     */
    public static long getMobileRxBytes() {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getMobileRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getMobileRxBytes() / 1024)) : getMobileRxBytesWithLowVersion();
    }

    /**
     * Sent total of the mobile interfaces; below API 8 it comes from the rmnet0 entry in
     * /proc/net/dev.
     */
    public static long getMobileTxBytes() {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getMobileTxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getMobileTxBytes() / 1024)) : getMobileTxBytesWithLowVersion();
    }

    /**
     * Bytes received by one app uid, in kilobytes on API 8 and above, else read from that uid's
     * tcp_rcv file.
     */
    public static long getUidRxBytes(int uid) {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(uid) / 1024)) : getUidRxBytesWithLowVersion(uid);
    }

    /**
     * Bytes sent by one app uid, in kilobytes on API 8 and above, else read from that uid's
     * tcp_snd file.
     */
    public static long getUidTxBytes(int uid) {

        return android.os.Build.VERSION.SDK_INT >= 8 ? (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidTxBytes(uid) / 1024)) : getUidTxBytesWithLowVersion(uid);
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks, closes both streams and decodes with
     * the platform default charset; on IOException it logs the message and returns null.
     */
    private static String readInStream(FileInputStream inStream) {

        try {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inStream.close();
            return outputStream.toString();
        } catch (IOException e) {
            Log.i("FileTest", e.getMessage());
        }
        return null;
    }

    /**
     * Finds the first rmnet0: entry in /proc/net/dev and returns the first number after it, the
     * interface's received-bytes column; 0 when the entry is absent or the file can't be opened.
     */
    private static long getMobileRxBytesWithLowVersion() {
        long result = 0;
        String path = "/proc/net/dev";

        try {

            File file = new File(path);
            FileInputStream inStream = new FileInputStream(file);
            String content = readInStream(inStream);

            String rmnetStr = "rmnet0:";
            int index = content.indexOf(rmnetStr);
            if (index < 0) {
                return result;
            }

            String fromInterface = content.substring(index);
            // The pattern needs a space on both sides, so the digit inside the interface name is
            // skipped and only whole numeric fields match.
            String reg = " \\d+ ";
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(fromInterface);
            if (mat.find()) {
                result = Long.parseLong(mat.group().trim());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sent-bytes reader for rmnet0; returns 0 when the entry is absent, the file can't be opened
     * or too few numbers follow.
     */
    private static long getMobileTxBytesWithLowVersion() {
        long result = 0;
        String path = "/proc/net/dev";

        try {
            File file = new File(path);
            FileInputStream inStream = new FileInputStream(file);

            String content = readInStream(inStream);
            String rmnetStr = "rmnet0:";
            int index = content.indexOf(rmnetStr);
            if (index < 0) {
                return result;
            }

            String fromInterface = content.substring(index);

            // the transmitted bytes are the ninth number after the interface name
            int count = 0;
            String reg = " \\d+ ";
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(fromInterface);
            while (mat.find()) {
                // count starts at 0, so this passes on the ninth match, after the eight receive
                // columns.
                if (count == 8)
                    return Long.parseLong(mat.group().trim());
                count++;
            }
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Received bytes of wlan0 from /proc/net/dev, parsed like the rmnet0 reader.
     */
    private static long getWifiRxBytes() {
        long result = 0;
        String path = "/proc/net/dev";
        try {

            File file = new File(path);
            FileInputStream inStream = new FileInputStream(file);

            String content = readInStream(inStream);
            String wlanStr = "wlan0:";
            int index = content.indexOf(wlanStr);
            if (index < 0) {
                return result;
            }

            String fromInterface = content.substring(index);
            String reg = " \\d+ ";
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(fromInterface);
            if (mat.find()) {
                result = Long.parseLong(mat.group().trim());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sent bytes of wlan0, using the same zero-based match count as the rmnet0 sent-bytes reader.
     */
    private static long getWifiTxBytes() {
        long result = 0;
        String path = "/proc/net/dev";

        try {

            File file = new File(path);
            FileInputStream inStream = new FileInputStream(file);

            String content = readInStream(inStream);
            String wlanStr = "wlan0:";
            int index = content.indexOf(wlanStr);
            if (index < 0) {
                return result;
            }

            String fromWlan = content.substring(index);
            // the transmitted bytes are the ninth number after the interface name
            int count = 0;
            String reg = " \\d+ ";
            Pattern pat = Pattern.compile(reg);
            Matcher mat = pat.matcher(fromWlan);
            while (mat.find()) {
                if (count == 8)
                    return Long.parseLong(mat.group().trim());
                count++;
            }
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the single number in /proc/uid_stat/<uid>/tcp_rcv after trimming surrounding
     * whitespace; 0 when the file doesn't exist.
     */
    private static long getUidRxBytesWithLowVersion(int uid) {
        long result = 0;

        try {
            String path = "/proc/uid_stat/" + uid + "/tcp_rcv";

            File file = new File(path);
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                result = Long.parseLong(readInStream(inStream).trim());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * tcp_snd counterpart of getUidRxBytesWithLowVersion.
     */
    private static long getUidTxBytesWithLowVersion(int uid) {
        long result = 0;
        try {
            String path = "/proc/uid_stat/" + uid + "/tcp_snd";

            File file = new File(path);
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                result = Long.parseLong(readInStream(inStream).trim());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

}
