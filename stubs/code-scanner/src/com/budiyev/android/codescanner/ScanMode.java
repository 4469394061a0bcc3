// Small stand-in for the unavailable code-scanner library, written for this project:
// SINGLE decodes one code then waits for startPreview, CONTINUOUS keeps decoding, PREVIEW never decodes.
package com.budiyev.android.codescanner;

public enum ScanMode { SINGLE, CONTINUOUS, PREVIEW }
