package com.talverix.network;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request as the screens see it: getMessage is the cause's own text, getAppErrorMessage
 * the text to show to the user.
 */
public class NetworkError extends Throwable {
    public static final String DEFAULT_ERROR_MESSAGE = "Something went wrong! Please try again.";
    public static final String NETWORK_ERROR_MESSAGE = "No Internet Connection!";

    public final Throwable error;

    public NetworkError(Throwable e) {
        super(e);
        this.error = e;
    }

    @Override
    public String getMessage() {
        return error == null ? null : error.getMessage();
    }

    public String getAppErrorMessage() {
        if (error instanceof NetworkError) {
            return ((NetworkError) error).getAppErrorMessage();
        }
        if (error instanceof IOException) {
            return NETWORK_ERROR_MESSAGE;
        }
        if (error instanceof HttpException) {
            return "Error " + ((HttpException) error).code() + ": " + ((HttpException) error).message();
        }
        return DEFAULT_ERROR_MESSAGE;
    }
}
