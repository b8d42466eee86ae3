package com.g.is;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The config server ("confme"): the log service's credentials, and reports of failed log sends.
 * Bodies are {"data": AesUtils.encrypt(json)}.
 */
public interface ConfService {
    @POST("sls/config")
    Call<ResponseBody> getSlsConfme(@Body RequestBody body);

    @POST("sls/error")
    Call<ResponseBody> getSlsErrorReport(@Body RequestBody body);
}
