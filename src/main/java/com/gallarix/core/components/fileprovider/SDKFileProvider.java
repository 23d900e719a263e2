/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.gallarix.core.components.fileprovider;

import androidx.core.content.FileProvider;

public class SDKFileProvider extends FileProvider {}
