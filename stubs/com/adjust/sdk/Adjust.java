// Stand-in for the Adjust attribution SDK (not served): the session calls do nothing.
package com.adjust.sdk;

public class Adjust {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
