package com.dallero.advertiser.sdk.utils;

/**
 * Class {@link Logger} is the tracer through which the SDK components report what they do
 */
public interface Logger {

    void d(String message);

    void e(String message);

    void e(String message, Throwable throwable);

    void e(Throwable throwable);

    /**
     * Reports a confirmation that an integrator looks for
     *
     * @param message The confirmation
     */
    void showConfirm(String message);
}
