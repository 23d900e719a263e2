package app.sdkconfig;

import static org.junit.Assert.assertEquals;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;
import com.velrino.za.licensing.model.SmsOtpRequest;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import api.SecondApiService;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SMS one-time password request as the licence backend receives it (the app's Retrofit
 * naming, AppModule.provideRetrofit), from a test server on this machine.
 */
public class SmsOtpRequestTest {

    @Test
    public void otpRequestSendsTheNumberAndOperator() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            SecondApiService api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                    .build()
                    .create(SecondApiService.class);

            Response<Void> response = api.requestSmsOtp(new SmsOtpRequest("306900000000", "za"), "p=ANDROID").execute();

            assertEquals("POST /v2/request-sms-otp p=ANDROID {\"msisdn\":\"306900000000\",\"oem\":\"za\"}", sent.get());
            assertEquals(204, response.code());
        } finally {
            server.stop(0);
        }
    }
}
