// Small stand-in for the unavailable code-scanner library, written for this project:
// receives camera errors (opening or configuring the camera).
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Throwable error);
}
