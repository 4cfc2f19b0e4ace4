/*
 * Builds Retrofit converters. Responses are read with a Gson adapter for the declared type, and a
 * result that is a BaseBean whose isCodeInvalid() is true becomes an ApiCodeException carrying the
 * server's code and msg. Request bodies are delegated to a stock GsonConverterFactory that shares
 * the same Gson instance. Because the exception is thrown from convert, the call fails instead of
 * delivering a body.
 */
package com.ixneren.reader.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixneren.reader.model.BaseBean;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson解析返回结果，status.code不为0时抛出ApiCodeException
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;
    /**
     * Used only for request bodies; response conversion goes through the custom converter below.
     */
    private final GsonConverterFactory gsonFactory;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit asks for a converter for this type, not on
        // every response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    Object result = adapter.fromJson(value.charStream());
                    if (result instanceof BaseBean && ((BaseBean) result).isCodeInvalid()) {
                        BaseBean.ResultState status = ((BaseBean) result).status;
                        throw new ApiCodeException(status.code, status.msg);
                    }
                    return result;
                } finally {
                    // Closes the body on every path, including parse failures and the
                    // ApiCodeException thrown above.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
