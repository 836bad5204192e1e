/*
 * Stand-in for the guide-view library's helper (not served): the settings screen starts it in a
 * try block and goes on without it; it shows no guide.
 */
package com.uneffect.okcode.guideview;

public class GuideViewHelper {
    public void init() {
    }
}
