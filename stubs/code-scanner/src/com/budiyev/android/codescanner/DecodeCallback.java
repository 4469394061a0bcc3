// Small stand-in for the unavailable code-scanner library, written for this project:
// receives each decoded code (on the camera's preview-callback thread).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
