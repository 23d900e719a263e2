package com.velrino.vpnsdk.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PEM utilities
 */

public class PemUtils {

    private static final int pemLineLimit = 76;

    private static final Pattern pemBoundaryPattern = Pattern.compile("-----[A-Za-z0-9 ]+-----\n?");

    /**
     * Counts the number of line breaks in a string.
     * Lines are delimited by \n
     * @param text The string
     * @return The number of line breaks
     */
    public static int countLines(String text) {
        // Only '\n' is counted, so an empty string gives 0 and a last line without '\n' adds
        // nothing.
        int nextLineIdx = text.indexOf('\n');
        int lineLen = text.length();
        int lines = 0;

        while (nextLineIdx > -1 && nextLineIdx < lineLen) {
            lines++;
            nextLineIdx = text.indexOf('\n', nextLineIdx + 1);
        }

        return lines;
    }

    /**
     * Normalizes the line layout of a PEM.
     * If needed, introduces line breaks at a 76-char line width
     * @param pem The PEM
     * @return Correctly formatted PEM
     */
    public static String formatPem(String pem) {
        String result;
        // Integer division: a 200-char PEM with 2 line breaks averages 100 > 76 chars per line and
        // is re-wrapped; with 3 it averages 66 and is left as is.
        int numLines = countLines(pem);
        // Re-wrap the content if there are no line breaks at all
        // or if the lines are on average longer than the limit
        boolean shouldFormatLineBreaks =
                numLines == 0 || (pem.length() / numLines > pemLineLimit);

        if (pem.length() > pemLineLimit && shouldFormatLineBreaks) {
            Matcher m = pemBoundaryPattern.matcher(pem);

            // With fewer than two boundaries the input is returned unchanged, with no trailing
            // newline added.
            if (m.find()) {
                // Content starts right after the first boundary (and its newline, if any) and ends
                // where the second boundary begins.
                int boundaryStartIdx = m.end();
                String boundary = m.group();
                if (m.find()) {
                    String content = pem.substring(boundaryStartIdx,
                            m.start());

                    StringBuilder builder = new StringBuilder();
                    builder.append(boundary);

                    // Cuts the content into 76-char lines, so 160 chars give lines of 76, 76 and
                    // 8. Line breaks already in the content count toward those 76.
                    int k = pemLineLimit;
                    int r = 0;
                    while(k < content.length()){
                        builder.append(content.substring(r, k));
                        builder.append('\n');
                        r = k;
                        k += pemLineLimit;
                    }
                    // In case the indexer overshot the last character
                    if (r < content.length()) {
                        builder.append(content.substring(r));
                    }

                    if (builder.charAt(builder.length() - 1) != '\n') {
                        builder.append('\n');
                    }
                    builder.append(m.group());
                    if (builder.charAt(builder.length() - 1) != '\n') {
                        builder.append('\n');
                    }

                    result = builder.toString();
                } else {
                    result = pem;
                }
            } else {
                result = pem;
            }
        } else {
            result = pem.endsWith("\n") ? pem : pem + '\n';
        }

        return result;
    }

    /**
     * Returns line 'num' from 'input'. The line separator between text lines is \n.
     *
     * null returned if:
     *  - If requested line number is larger than the number of lines in the text.
     *  - If given negative 'num' parameter.
     *
     * @param input The input string.
     * @param num The line number.
     *
     * @return The requested line of the given input.
     */
    public static String getLine(String input, int num) {

        if (num < 0) {

            return null;
        }

        InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(input
                .getBytes(StandardCharsets.UTF_8)));
        BufferedReader reader = new BufferedReader(isr);

        String result = null;

        // Lines are 1-based, so num 0 returns null. readLine also splits on \r and \r\n, and
        // returns null past the end.
        int lineNum = 1;
        try {
            while (lineNum <= num) {
                result = reader.readLine();
                lineNum++;
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

        // A completed loop leaves lineNum at num + 1, so this applies only when an IOException
        // stopped the loop early.
        if (lineNum < num) {
            result = null;
        }

        return result;
    }

    /**
     * Removes empty lines from Pem certificates
     * @param cert certificate text
     * @return certificate with no empty lines
     */
    public static String removeBlankLines(String cert) {
        // The separator is used as a regex. Kept lines are always joined with '\n', and empty
        // input gives an empty string.
        String[] fields = cert.split(System.getProperty("line.separator"));

        StringBuilder res = new StringBuilder();
        for (String s : fields) {
            if (!s.trim().isEmpty()) {
                res.append(s).append('\n');
            }

        }

        return res.toString();
    }


}
