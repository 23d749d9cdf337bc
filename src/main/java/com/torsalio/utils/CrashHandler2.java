/*
 * Process-wide crash handler: init records the context and the previous default handler, then
 * installs a single instance as the default uncaught exception handler. When any thread dies with
 * an uncaught throwable, the stack trace is rendered to text, printed to standard output and
 * logged, and then the process is killed, so no code of the app runs after it.
 */
package com.torsalio.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler2.class.getSimpleName();

    private static CrashHandler2 instance = null;
    private static Context context;
    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler2() {}

    public static void init(Context context) {
        CrashHandler2.context = context;
        instance = new CrashHandler2();

        // Read before the replacement on the next line; calling init a second time would capture
        // the earlier instance of this class here.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String exceptionStr = "";
            // If rendering the trace fails, the log line below still goes out with an empty trace.
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer, true);
                ex.printStackTrace(printWriter);
                exceptionStr = writer.toString();
            } catch (Exception e) {
            }
            System.out.println("System Exception :" + exceptionStr);
            LogUtil.log(TAG, "System Exception :" + exceptionStr);
        } catch (Exception e1) {
            e1.printStackTrace();
            LogUtil.log("", e1.toString());
            LogUtil.log(TAG, "System Exception :" + e1.toString());
        }

        try {
            // killProcess ends the process; System.exit is reached only if that call returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
