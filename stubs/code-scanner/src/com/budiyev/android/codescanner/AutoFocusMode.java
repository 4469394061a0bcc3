// Small stand-in for the unavailable code-scanner library, written for this project:
// how the camera focuses (SAFE: repeated auto-focus requests, CONTINUOUS: the continuous focus mode).
package com.budiyev.android.codescanner;

public enum AutoFocusMode { SAFE, CONTINUOUS }
