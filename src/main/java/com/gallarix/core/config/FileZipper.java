package com.gallarix.core.config;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files into outputFile, naming each entry by bare file name. Two files with the same name
 * from different folders make putNextEntry throw ZipException.
 */
public class FileZipper {

    private File[] files;
    private File outputFile;

    public FileZipper(File[] files, File outputFile) {
        this.files = files;
        this.outputFile = outputFile;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * files and outputFile must be set first. The no-arg constructor leaves both null, and a null
     * outputFile throws NullPointerException.
     */
    public void zip() throws IOException {
        final int BUFFER = 2048;
        BufferedInputStream origin;
        // Overwrites the output file if it exists
        FileOutputStream dest = new FileOutputStream(outputFile);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                dest));
        try {
        // Faster compression is chosen over a smaller output.
        out.setLevel(Deflater.BEST_SPEED);
        byte data[] = new byte[BUFFER];

        for (int i = 0; i < files.length; i++) {
            final String message = "Adding: " + files[i].getName();
            // For example, "a&b.txt" logs as "Adding: a&amp;b.txt (Encoded)". The suffix shows
            // that the logged name was escaped.
            String htmlEncodedFileName = TextUtils.htmlEncode(message);
            if (!message.equals(htmlEncodedFileName)) {
                htmlEncodedFileName = htmlEncodedFileName + " (Encoded)";
            }
            Log.i("Compress", htmlEncodedFileName);
            FileInputStream fi = new FileInputStream(
                    files[i]);
            origin = new BufferedInputStream(fi,
                    BUFFER);
            try {

            ZipEntry entry = new ZipEntry(files[i].getName());
            out.putNextEntry(entry);
            int count;

            while ((count = origin.read(data, 0,
                    BUFFER)) != -1) {
                out.write(data, 0, count);
            }
            } finally {
            origin.close();
            }
        }

        } finally {
        out.close();
        }
    }

    public FileZipper() {
    }
}
