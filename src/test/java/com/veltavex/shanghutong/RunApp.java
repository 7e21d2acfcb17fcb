package com.veltavex.shanghutong;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;

/** The start: runs {@link AppSession}, which launches the app in its host, Robolectric, against the stand-in server. */
public class RunApp {
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        System.exit(core.run(AppSession.class).wasSuccessful() ? 0 : 1);
    }
}
