/*
 * Guard that reports being over its limit once the directory at dirPath holds 30 or more entries.
 */
package com.zalrono;

import java.io.File;

/**
 * <p>处理文件数量规则的校验操作</p>
 */
public final class FileCountGuardStep extends GuardStep {

    private String dirPath;
    private int limit;

    public FileCountGuardStep(String dirPath, GuardStep next) {
        super(next);
        limit = 30;
        this.dirPath = dirPath;
    }

    private static int countFiles(String dirPath) {
        int files = 0;

        try {
            File dir = new File(dirPath);
            // A missing directory counts as zero entries and so never trips the guard; if listing
            // throws, the error is reported and 0 is returned as well.
            if (!dir.exists()) return 0;

            files = dir.list().length;
        } catch (Throwable e) {
            ExceptionReporter.report(e, "fus", "gfn");
        }

        return files;
    }

    @Override
    protected final boolean isOverLimit() {
        // The limit is inclusive: 29 entries is under, 30 is over. File.list counts files and
        // subdirectories alike.
        return countFiles(dirPath) >= limit;
    }
}
