/*
 * Each overload calls AppTracer.pop() and then returns its argument unchanged, so one return
 * statement also pops the tracer.
 */
package com.galmerex.view.gooddetail;

public class RetUtils {
    public static boolean retState(boolean result) {
        AppTracer.pop();
        return result;
    }

    public static int retState(int result) {
        AppTracer.pop();
        return result;
    }

    public static String retState(String result) {
        AppTracer.pop();
        return result;
    }
}
