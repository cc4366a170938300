package com.jd.jr.risk.manager;

import android.util.Log;

import com.jd.jr.risk.entity.CertInfo;
import com.jd.jr.risk.util.LogFileReader;

import java.io.File;

/**
 * Deletes the log file once its log has been uploaded, so the next calls go on; a failed upload
 * keeps it for the next call.
 */
final class LogUploadCallback implements CertCallback {

    private final JDTDRiskService service;
    private final File logFile;
    private final CertInfo logInfo;

    LogUploadCallback(JDTDRiskService service, File logFile, CertInfo logInfo) {
        this.service = service;
        this.logFile = logFile;
        this.logInfo = logInfo;
    }

    /**
     * The file is deleted only while it still holds the uploaded log, so a log written meanwhile is
     * not lost.
     */
    @Override
    public void onFinished(boolean success) {
        if (!success) {
            Log.e(service.logTag, "log upload failed, kept: " + logInfo.getId());
            return;
        }
        CertInfo current = LogFileReader.readLogInfo(logFile);
        if (current != null && logInfo.getId().equals(current.getId())
                && logInfo.getContent().equals(current.getContent())) {
            if (!logFile.delete()) {
                Log.e(service.logTag, "log file not deleted: " + logFile);
            }
        }
    }
}
