/*
 * Contract for listing files by path and pattern, with or without a size, looking up system
 * environment values, and reading the application version.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.shared.model.networkStats.FileData;

import java.util.List;

public interface ICommonUtils {

    List<FileData> getFileList(String path, String pattern, long size);

    List<String> getFileListByName(String path, String pattern);

    String getSystemEnv(String envValue);

    String getApplicationVersion();
}
