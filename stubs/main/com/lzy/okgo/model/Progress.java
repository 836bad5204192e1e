/*
 * Stand-in for OkGo's transfer progress (the OkGo HTTP library is not served).
 */
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body received so far, 0 to 1 (0 while the length is unknown). */
    public float fraction;
}
