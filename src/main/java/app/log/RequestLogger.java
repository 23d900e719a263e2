/*
 * Appends a readable record of each HTTP exchange to reg_za.log in the app's log folder.
 * logExchange formats the request's time, URL, headers and body, then the response code and body,
 * and writeLog appends the text, writing a fixed header first when the file does not yet exist.
 * Formatting problems go into the record itself, while write failures only reach Logger.
 */
package app.log;

import app.navigation.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import kotlin.text.Charsets;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.commons.io.FileUtils;

public final class RequestLogger {
    private final AppUtils utils;

    public RequestLogger(AppUtils utils) {
        this.utils = utils;
    }

    public final File getLogFile() {
        // Builds the same path that writeLog appends to.
        return new File(utils.getLogDirectory(), "reg_za.log");
    }

    public final void logExchange(Response response) {
        writeLog(formatExchange(response));
    }

    private StringBuilder formatExchange(Response response) {
        String bodyString;
        StringBuilder sb = new StringBuilder();
        try {
            // The timestamp is the time of logging, not of the request, in day-month-year order
            // with 24-hour time.
            sb.append("Request [").append(formatTime(System.currentTimeMillis(), "dd-MM-yyyy HH:mm:ss"))
                    .append("]\n");
            Request request = response.request();
            sb.append("Url: ").append(request.url().toString()).append("\n");
            Headers headers = request.headers();
            sb.append("headers:\n");
            for (int i = 0; i < headers.size(); i++) {
                sb.append("\t").append(headers.name(i)).append(" : ").append(headers.value(i)).append("\n");
            }
            RequestBody requestBody = request.body();
            Buffer requestBuffer = new okio.Buffer();
            // A request without a body is recorded without a Body line.
            if (requestBody != null) {
                requestBody.writeTo(requestBuffer);
                sb.append("Body: ").append(requestBuffer.readString(Charsets.UTF_8)).append("\n");
            }

            sb.append("Response:\n");
            sb.append("code: ").append(response.code()).append("\n");
            ResponseBody body = response.body();
            // A response without a body throws here, and the catch below then records the error
            // text in place of the rest of the response.
            Objects.requireNonNull(body);
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Asks the source to buffer the whole body, then reads a clone of that buffer, so the
            // bytes stay in place and the response body can still be read by its consumer.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // contentLength is -1 when unknown, so only a body known to be empty is skipped;
            // bodies of unknown length are still logged.
            if (contentLength != 0L) {
                Buffer bufferClone = buffer.clone();
                bodyString = bufferClone.readString(Charsets.UTF_8);
                sb.append(bodyString);
            }
        } catch (Exception e) {
            Logger.error("Error logging request / response", e);
            sb.append("Error logging request / response");
            sb.append("\n");
            sb.append(e.getMessage());
        }
        // The separator is added even after an error, so each exchange stays delimited in the
        // file.
        sb.append("\n========================================================================\n\n");
        return sb;
    }

    private String formatTime(long timestamp, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String formattedDate = formatter.format(calendar.getTime());
        return formattedDate;
    }

    private void writeLog(StringBuilder logContent) {
        try {
            File file = new File(utils.getLogDirectory(), "reg_za.log");
            // Write the header once.
            if (!file.exists()) {
                writeHeader(file);
            }
            // Appends (last argument true), while writeHeader overwrites and is only reached for a
            // missing file.
            FileUtils.write(file, logContent.toString(), Charsets.UTF_8, true);
        }  catch (Exception e) {
            Logger.errorMessage("Error logging registration");
        }


    }

    private void writeHeader(File file) throws IOException {
            FileUtils.write(file, """
                    //////////////////////////
                    ////////// ZA ////////////
                    //////////////////////////
                    
                    """, Charsets.UTF_8, false);
    }
}
