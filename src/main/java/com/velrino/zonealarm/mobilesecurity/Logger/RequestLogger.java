/*
 * Turns the object passed to logRegistration into a plain-text record and appends it to reg_za.log
 * in the directory returned by AppUtils2.getLogDirectory. formatRequest builds the record, with
 * lines labelled Request, Url, headers, an optional Body, Response and code, then the response
 * text and a separator. appendToRegLog then writes it, first writing a banner when the file does
 * not exist yet. Neither step throws: failures are logged through AppLogger, and a formatting
 * failure still produces a record holding the error text.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import o.a0;
import o.b0;
import o.c0;
import o.r;
import o.z;

import p.c_2;
import p.e_2;

import q.a.a.a.b_2;

public final class RequestLogger {

    /**
     * Every record ends with this rule plus a blank line, including records cut short by an error.
     */
    private static final String SEPARATOR = "\n========================================================================\n\n";
    private final AppUtils2 utils;

    public RequestLogger(AppUtils2 utils) {
        this.utils = utils;
    }

    /**
     * Never throws: any exception is caught and its message is appended after whatever was already
     * built. A failure while reading headers, for example, still yields the date, Url line,
     * partial headers, error text and separator.
     */
    private StringBuilder formatRequest(b0 response) {

        StringBuilder sb = new StringBuilder();
        try {

            // Uses day-month-year with 24-hour time, formatted in the device's default locale and
            // time zone.
            String date = formatDate(System.currentTimeMillis(), "dd-MM-yyyy HH:mm:ss");

            sb.append("Request [")
                    .append(date)
                    .append("]\n");

            z request = response.x0();

            sb.append("Url: ")
                    .append(request.h().E())
                    .append("\n");

            r headers = request.d();
            sb.append("headers:\n");
            // Walks the headers by index, writing each name and value pair tab-indented on its own
            // line.
            for (int i = 0, count = headers.g(); i < count; i++) {

                sb.append("\t")
                        .append(headers.e(i))
                        .append(" : ")
                        .append(headers.i(i))
                        .append("\n");
            }

            a0 requestBody = request.a();
            c_2 buffer = new c_2();

            // A request without a body is recorded without a Body line.
            if (requestBody != null) {
                requestBody.g(buffer);
                sb.append("Body: ")
                        .append(buffer.u0(StandardCharsets.UTF_8))
                        .append("\n");
            }

            sb.append("Response:\n");
            sb.append("code: ").append(response.z()).append("\n");

            c0 responseBody = response.g();

            // Throwing here sends control to the catch block, so the record ends with the error
            // text instead of response text. An exception created with no message appends the text
            // "null".
            if (responseBody == null) {
                throw new NullPointerException();
            }
            long len = responseBody.l();
            e_2 source = responseBody.W();
            source.x(Long.MAX_VALUE); // buffer the entire body
            c_2 bufferr = source.k();

            // When len is zero, the record gets the Response and code lines but no body text.
            if (len != 0) {
                sb.append(bufferr.clone().u0(StandardCharsets.UTF_8));
            }


        } catch (Exception e) {
            AppLogger.error("Error logging request / response", e);
            sb.append("Error logging request / response")
                    .append("\n")
                    .append(e.getMessage());

        }

        return sb.append(SEPARATOR);
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * threads.
     */
    private String formatDate(long date, String datePattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatter.format(calendar.getTime());
    }

    /**
     * Called only when the file does not exist yet, so the banner comes first in the file. The
     * last argument here is false, while appendToRegLog passes true for records.
     */
    private void writeHeader(File file) throws IOException {
        String header = "//////////////////////////\n////////// ZA ////////////\n//////////////////////////\n\n";
        b_2.f(file, header, StandardCharsets.UTF_8, false);
    }

    private void appendToRegLog(StringBuilder sb) {

        try {
            // This path must stay the same as the one in getRegFile, because each method builds it
            // on its own.
            File regFile = new File(utils.getLogDirectory(), "reg_za.log");
            if (!regFile.exists()) {
                // This is the first registration, lets write the logs header
                writeHeader(regFile);
            }
            b_2.f(regFile, sb.toString(), StandardCharsets.UTF_8, true);

        } catch (Exception e) {
            // The exception is not passed on, so only this fixed message is logged and the record
            // is dropped.
            AppLogger.error("Error logging registration");
        }

    }

    /**
     * Returns the path whether or not any record has been written to it yet.
     */
    public File getRegFile() {
        return new File(utils.getLogDirectory(), "reg_za.log");
    }

    public void logRegistration(b0 response) {
        StringBuilder logEntry = formatRequest(response);
        appendToRegLog(logEntry);
    }

}
