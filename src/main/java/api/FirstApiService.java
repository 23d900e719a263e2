package api;

import com.velrino.za.licensing.model.ErrorResult;

import java.lang.annotation.Annotation;

import app.log.Logger;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the licence backend's error body ({@link ErrorResult}) from a failed response, with the
 * same converter (and JSON naming) as the Retrofit instance that made the call.
 */
public class FirstApiService {
    private final Retrofit retrofit;

    public FirstApiService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Null when the response has no error body or the body is not an error result.
     */
    public ErrorResult convertError(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        Converter<ResponseBody, ErrorResult> converter = retrofit.responseBodyConverter(ErrorResult.class, new Annotation[0]);
        try {
            return converter.convert(errorBody);
        } catch (Exception e) {
            Logger.warn("convertError: unreadable error body", e);
            return null;
        }
    }
}
