package com.talverix.screen.activity.base;

/**
 * What every presenter may call on its screen. Each request carries a code that comes back here.
 */
public interface BaseView {

    void onSuccess(Object data, int code);

    void onError(String message, int code);

    void showLoading();

    void hideLoading();
}
