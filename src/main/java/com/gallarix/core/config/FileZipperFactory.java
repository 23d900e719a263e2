package com.gallarix.core.config;

import dagger.internal.Factory;

/**
 * Stateless singleton. Each get() returns a new FileZipper with no files or output, so the setters
 * must be called before zip().
 */
public final class FileZipperFactory
    implements Factory<FileZipper> {
  public static FileZipperFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static FileZipper createFileZipper() {
    return new FileZipper();
  }

  @Override
  public FileZipper get() {
    return createFileZipper();
  }

  private static final class InstanceHolder {
    private static final FileZipperFactory INSTANCE = new FileZipperFactory();
  }
}
