/*
 * Persists eight HTML block-page templates as separate files in the app's internal storage and
 * reads them back as one BlockPages holder. To the caller both directions are all-or-nothing:
 * saveBlockPages returns true only after all eight writes succeed, and loadBlockPages returns an
 * object only when all eight files read back non-empty, otherwise null. Both obtain the Context
 * from ContextHolder, log outcomes through UrlReputationSdk, and turn any thrown exception or
 * error into a false or null result.
 */
package com.velrino.urlrsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.FileUtils;

@SuppressWarnings("all")
public class BlockPagesBundle {
    /**
     * Internal file names, one per page; save and load must use the same name for each field or a
     * saved page will never be found.
     */
    private static final String FILE_GENERAL_PAGE = "aws_onp_general_page";
    private static final String FILE_BAD_SSL_PAGE = "aws_onp_bad_ssl_page";
    private static final String FILE_DOWNLOAD_PAGE = "aws_onp_download_page";
    private static final String FILE_ZP_PAGE = "aws_onp_zp_page";
    private static final String FILE_TE_BLOCK_PAGE = "aws_onp_te_block_page";
    private static final String FILE_TE_FAIL_PAGE = "aws_onp_te_fail_page";
    private static final String FILE_TE_PROGRESS_PAGE = "aws_onp_te_progress_page";
    private static final String FILE_TE_APPROVE_PAGE = "aws_onp_te_approved_page";

    /**
     * Plain holder filled by loadBlockPages; when it is returned, every field is non-empty.
     */
    public static class BlockPages {
        public String generalPage;
        public String badSslPage;
        public String downloadPage;
        public String zeroPhishingPage;
        public String teBlockPage;
        public String teFailPage;
        public String teProgressPage;
        public String teApprovedPage;
    }

    /**
     * Writes the pages in a fixed order and stops at the first failed write; files written before
     * that one keep their new content, so a later load may combine new and old pages. Example: if
     * the fifth write fails, the general, bad SSL, download and zero phishing files are already
     * replaced and false is returned.
     */
    public static boolean saveBlockPages(String generalPage,
                                         String badSslPage,
                                         String downloadPage,
                                         String zeroPhishingPage,
                                         String teBlockPage,
                                         String teFailPage,
                                         String teProgressPage,
                                         String teApprovedPage) {
        try {
            // TextUtils.isEmpty is true for null as well as an empty string, so any missing page
            // rejects the whole set before anything is written.
            if (TextUtils.isEmpty(generalPage) || TextUtils.isEmpty(badSslPage) || TextUtils.isEmpty(downloadPage) || TextUtils.isEmpty(zeroPhishingPage) || TextUtils.isEmpty(teBlockPage) || TextUtils.isEmpty(teFailPage) || TextUtils.isEmpty(teProgressPage) || TextUtils.isEmpty(teApprovedPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: empty page(s)");
                return false;
            }

            Context context = ContextHolder.getContext();

            boolean success = FileUtils.writeInternalFile(context, FILE_GENERAL_PAGE, generalPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_GENERAL_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_BAD_SSL_PAGE, badSslPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_BAD_SSL_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_DOWNLOAD_PAGE, downloadPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_DOWNLOAD_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_ZP_PAGE, zeroPhishingPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_ZP_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_TE_BLOCK_PAGE, teBlockPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_TE_BLOCK_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_TE_FAIL_PAGE, teFailPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_TE_FAIL_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_TE_PROGRESS_PAGE, teProgressPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_TE_PROGRESS_PAGE + " FAILED");
                return false;
            }

            success = FileUtils.writeInternalFile(context, FILE_TE_APPROVE_PAGE, teApprovedPage, true);
            if (!success) {
                UrlReputationSdk.LogE("BlockPagesBundle", "save: " + FILE_TE_APPROVE_PAGE + " FAILED");
                return false;
            }

            UrlReputationSdk.LogI("BlockPagesBundle", "saved");
            return true;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("BlockPagesBundle", "save " + t);
        }
        return false;
    }

    /**
     * Reads the files in the same order as saveBlockPages writes them and returns null at the
     * first one that is missing or empty, so callers never see a partly filled BlockPages.
     * Example: with the te fail page file absent, five fields are read, the sixth check fails and
     * the half-built object is dropped.
     */
    public static BlockPages loadBlockPages() {
        try {
            BlockPages bp = new BlockPages();

            Context context = ContextHolder.getContext();

            bp.generalPage = FileUtils.readInternalFile(context, FILE_GENERAL_PAGE);
            if (TextUtils.isEmpty(bp.generalPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_GENERAL_PAGE);
                return null;
            }

            bp.badSslPage = FileUtils.readInternalFile(context, FILE_BAD_SSL_PAGE);
            if (TextUtils.isEmpty(bp.badSslPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_BAD_SSL_PAGE);
                return null;
            }

            bp.downloadPage = FileUtils.readInternalFile(context, FILE_DOWNLOAD_PAGE);
            if (TextUtils.isEmpty(bp.downloadPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_DOWNLOAD_PAGE);
                return null;
            }

            bp.zeroPhishingPage = FileUtils.readInternalFile(context, FILE_ZP_PAGE);
            if (TextUtils.isEmpty(bp.zeroPhishingPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_ZP_PAGE);
                return null;
            }

            bp.teBlockPage = FileUtils.readInternalFile(context, FILE_TE_BLOCK_PAGE);
            if (TextUtils.isEmpty(bp.teBlockPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_TE_BLOCK_PAGE);
                return null;
            }

            bp.teFailPage = FileUtils.readInternalFile(context, FILE_TE_FAIL_PAGE);
            if (TextUtils.isEmpty(bp.teFailPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_TE_FAIL_PAGE);
                return null;
            }

            bp.teProgressPage = FileUtils.readInternalFile(context, FILE_TE_PROGRESS_PAGE);
            if (TextUtils.isEmpty(bp.teProgressPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_TE_PROGRESS_PAGE);
                return null;
            }

            bp.teApprovedPage = FileUtils.readInternalFile(context, FILE_TE_APPROVE_PAGE);
            if (TextUtils.isEmpty(bp.teApprovedPage)) {
                UrlReputationSdk.LogE("BlockPagesBundle", "load: no " + FILE_TE_APPROVE_PAGE);
                return null;
            }

            UrlReputationSdk.LogI("BlockPagesBundle", "loaded");
            return bp;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("BlockPagesBundle", "load " + t);
        }
        return null;
    }
}
