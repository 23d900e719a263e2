package app.log;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.navigation.AppUtils;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The registration log records each exchange with its response code and body.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLoggerTest {

    @Test
    public void aGetIsLoggedWithItsResponse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RequestLogger logger = new RequestLogger(new AppUtils(context, null, null));
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/license").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"active\":true}", null))
                .build();

        logger.logExchange(response);

        String log = FileUtils.readFileToString(logger.getLogFile(), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("code: 200\n{\"active\":true}"));
    }
}
