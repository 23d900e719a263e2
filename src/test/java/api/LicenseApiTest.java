package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.velrino.za.licensing.model.ErrorResult;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The licence backend's answers that the SMS registration decides on: the RateLimit wait and the
 * error key of a refused activation.
 */
public class LicenseApiTest {

    @Test
    public void rateLimitGivesTheSecondsToWait() {
        assertEquals(45, SecondApiService.parseRateLimit("45"));
        assertEquals(45, SecondApiService.parseRateLimit("limit=5, remaining=0, reset=45"));
        assertEquals(30, SecondApiService.parseRateLimit("\"default\";r=0;t=30"));
        assertEquals(0, SecondApiService.parseRateLimit("soon"));
    }

    @Test
    public void refusedActivationNamesTheTokenHeader() {
        // The backend's JSON uses the same naming as the app's Retrofit (AppModule.provideRetrofit).
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://licence.invalid/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
        FirstApiService converter = new FirstApiService(retrofit);
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"),
                "{\"error_code\":\"NOT_FOUND\",\"error_message\":\"unknown token\",\"key\":\"X-Activation-Token\"}");

        ErrorResult error = converter.convertError(Response.error(404, body));

        assertEquals("X-Activation-Token", error.getKey());
        assertEquals("NOT_FOUND", error.getErrorCode());
        assertNull(converter.convertError(Response.success("ok")));
    }
}
