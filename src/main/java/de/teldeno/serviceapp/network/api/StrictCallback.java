package de.teldeno.serviceapp.network.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback that hands only successful bodies to onResponse. A non-2xx answer goes to onFailure
 * as an {@link ApiController.ApiCallException} built from the error body.
 */
public abstract class StrictCallback<T> implements Callback<T> {

    public abstract void onResponse(Call<T> call, T response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResponse(call, response.body());
        } else {
            onFailure(call, createApiCallException(response));
        }
    }

    private ApiController.ApiCallException createApiCallException(Response<T> response) {
        ErrorBody errorBody = null;
        try {
            errorBody = new Gson().fromJson(response.errorBody().charStream(), ErrorBody.class);
        } catch (JsonParseException e) {
            // Not the server's error format: the HTTP status line is all there is.
        }

        if (errorBody == null) {
            return new ApiController.ApiCallException(response.code(), 0, response.message());
        }
        return new ApiController.ApiCallException(response.code(), errorBody.mErrorCode,
                errorBody.mMessage != null ? errorBody.mMessage : "");
    }

    /**
     * The error body the server sends with every non-2xx answer.
     */
    private static class ErrorBody {

        @SerializedName("errorCode")
        private int mErrorCode;

        @SerializedName("message")
        private String mMessage;
    }
}
