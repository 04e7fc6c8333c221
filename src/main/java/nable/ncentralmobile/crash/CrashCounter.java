/*
 * Holds a shared static counter that starts at zero when the class loads.
 */
package nable.ncentralmobile.crash;

import java.util.ArrayList;

public class CrashCounter {

    public static int counter;

    static {
        new ArrayList<>();
        new ArrayList<>();
        counter = 0;
    }
}
