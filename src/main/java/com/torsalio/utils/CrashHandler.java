/*
 * Builds one shared CrashHandler on install() and offers an uncaught-exception handler that logs
 * the throwable's full stack trace and then ends the process. Two static helpers turn a Throwable
 * into printed text and name the caller's stack frame.
 */
package com.torsalio.utils;

import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler
{
  private static final String TAG = CrashHandler.class.getSimpleName();
  public static CrashHandler instance = null;
  public UncaughtHandler uncaughtHandler = new UncaughtHandler();

  /**
   * The trace goes through a PrintWriter into a StringWriter, so the result matches what
   * printStackTrace would print, causes included.
   */
  public static String getStackTraceString(Throwable tr)
  {
    StringWriter sr = new StringWriter();
    PrintWriter pw = new PrintWriter(sr);
    tr.printStackTrace(pw);
    String str = sr.toString();
    pw.close();
    return str;
  }

  public static String getCallerLocation()
  {
    // Index 0 of the stack trace is this method, index 1 is its caller.
    return new Throwable().
      getStackTrace()[1].toString();
  }

  public static void install()
  {
    // The instance is made only on the first call; later calls reuse it but still run init() each
    // time.
    if (instance == null)
      instance = new CrashHandler();
    instance.init();
  }

  public void init()
  {
  }

  public class UncaughtHandler implements Thread.UncaughtExceptionHandler
  {
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
      String stackTrace = CrashHandler.getStackTraceString(e);
      LogUtil.info(TAG, "未捕获异常:" + stackTrace);
      Process.killProcess(Process.myPid());
      // Exit status 10 takes effect only if killProcess returns.
      System.exit(10);
    }
  }
}
