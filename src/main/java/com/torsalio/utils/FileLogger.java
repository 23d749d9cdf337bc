/*
 * Static logger that formats a message, echoes it to logcat through Log or LogUtil, and appends it
 * with a timestamp to a session log file. initLogPath must run first: it resets the sequence
 * counter and sets logFilePath, which every append reads. Non-compact messages carry a sequence
 * number and thread id. LOCK guards both the counter and each file append, so lines from
 * concurrent threads stay whole. logSection is the exception, writing to a separate token_log.log
 * in the log directory.
 */
package com.torsalio.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torsalio.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileLogger {
	public static final boolean DEBUG = false;
	private static final String SEPARATOR = " ";
	/**
	 * Sequence stamped into non-compact messages; reset by initLogPath and advanced only inside
	 * LOCK.
	 */
	private static int sequence;
	/**
	 * Empty array used solely as a monitor for the counter and all file appends.
	 */
	private static byte[] LOCK = new byte[0];
	/**
	 * Path that every writeLogFile and writeLogLine call appends to; stays null until initLogPath
	 * sets it.
	 */
	private static String logFilePath;
	/**
	 * Timestamp prefix for file lines; only used inside LOCK, which matters because
	 * SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");
	private final static String LOG_DIR_NAME = "log";
	private final static String QFX_LOG_DIR_NAME = "qfx_log";
	private static final String DOT = ".";

	/**
	 * Creation errors are swallowed; the appends later open the file with FileOutputStream in
	 * append mode, which creates it if its directory exists.
	 */
	private static void createFileIfAbsent(String logFilePath2) {
		File f = new File(logFilePath2);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Yields the external cache dir plus qfx_log; getExternalCacheDir can return null, which
	 * initLogPath checks before calling this.
	 */
	public static String getLogDir() {
		Context context = App.getApp();
		File cachePath = context.getExternalCacheDir();
		return cachePath.getPath() + File.separator + QFX_LOG_DIR_NAME;
	}

	public static String getLogDir(String absolutePath) {
		return absolutePath + File.separator + QFX_LOG_DIR_NAME;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * With external storage mounted and a cache dir, each call starts a new file log.<current
	 * millis>.log under the external qfx_log dir. Otherwise it reuses a fixed file named log under
	 * absolutePath/qfx_log, so those sessions share one file.
	 */
	public static void initLogPath(String absolutePath) {
		String logDir;
		sequence = 0;
		Context context = App.getApp();
		File cachePath = context.getExternalCacheDir();
		if (isExternalStorageMounted() && cachePath != null) {
			logDir = getLogDir();
			File dir = new File(logDir);
			boolean ok = true;
			if (!dir.exists()) {
				ok = dir.mkdir();
			}
			// A failed mkdir is only logged; the file creation below is still attempted.
			if (!ok) {
				LogUtil.error("error", "mkdir error");
			}
			long curTime = Calendar.getInstance().getTimeInMillis();
			logFilePath = logDir + File.separator + LOG_DIR_NAME + DOT
					+ curTime + ".log";
			createFileIfAbsent(logFilePath);
		} else {
			logDir = getLogDir(absolutePath);
			File dir = new File(logDir);
			dir.mkdir();
			logFilePath = logDir + File.separator + LOG_DIR_NAME;
			createFileIfAbsent(logFilePath);
		}

	}

	/**
	 * Overloads without a compact flag pass false, so their messages get the sequence and thread
	 * prefix.
	 */
	public static void logVerbose(Object cls, String msg) {
		logVerbose(cls, msg, false);
	}

	public static void logStackTrace(Object cls, String msg) {
		logStackTrace(cls, msg, false);
	}

	public static void logDebug(Object cls, String msg) {
		logDebug(cls, msg, false);
	}

	public static void logDebugObjects(Object cls, String msg) {
		logDebugObjects(cls, msg, false);
	}

	public static void logWarn(Object cls, String msg) {
		logWarn(cls, msg, false);
	}

	public static void logVerbose(String tag, String msg) {
		logVerbose(tag, msg, false);
	}

	public static void logStackTrace(String tag, String msg) {
		// The new Throwable captures the caller's stack at this point; stack-trace logs go only to
		// the file, not to logcat.
		msg = formatWithStackTrace(msg, new Throwable(), false);
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	public static void logDebug(String tag, String msg) {
		logDebug(tag, msg, false);
	}

	public static void logDebugObjects(String tag, String msg) {
		logDebugObjects(tag, msg, false);
	}

	public static void logWarn(String tag, String msg) {
		logWarn(tag, msg, false);
	}

	public static void logError(String tag, Exception err) {
		logError(tag, err, false);
	}

	public static void logWarn(String tag, Exception err) {
		logWarn(tag, err, false);
	}

	public static void logWarn(Object cls, Exception err) {
		logWarn(cls, err, false);
	}

	public static void logError(Object cls, Exception err) {
		logError(cls, err, false);
	}

	public static void logSection(String txt) {
		logSection(txt, false);
	}

	/**
	 * Returns the value before incrementing, so the first message after initLogPath shows
	 * seq=00000000.
	 */
	private static int nextSequence() {
		synchronized (LOCK) {
			return sequence++;
		}
	}

	/**
	 * Produces "[seq=00000007] [ThreadID=0012] msg <trace>" for sequence 7 on thread 12, or just
	 * "msg <trace>" when compact.
	 */
	private static String formatWithStackTrace(String msg, Throwable e,
			boolean compact) {
		StringBuilder builder = new StringBuilder();
		if (!compact) {
			builder.append(String.format("[seq=%08d]", nextSequence()));
			builder.append(String.format(" [ThreadID=%04d]", Thread
					.currentThread().getId()));
			builder.append(SEPARATOR);
		}
		builder.append(msg);
		builder.append(SEPARATOR);
		builder.append(CrashHandler.getStackTraceString(e));
		return builder.toString();
	}

	/**
	 * @param compact
	 *            指定为true后，不会加序列号和线程编号
	 */
	public static String formatMessage(boolean compact, Object msg) {
		StringBuilder builder = new StringBuilder();
		if (!compact) {
			builder.append(String.format("[seq=%08d]", nextSequence()));
			builder.append(String.format(" [ThreadID=%04d]", Thread
					.currentThread().getId()));
			builder.append(SEPARATOR);
		}
		// A null msg becomes the text "null", and the trailing separator leaves every result
		// ending in a space.
		builder.append(String.valueOf(msg));
		builder.append(SEPARATOR);
		return builder.toString();
	}

	public static void logVerbose(Object cls, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		// Object overloads tag with the runtime class name of cls, so passing this tags the line
		// with the caller's class.
		Log.v(cls.getClass().getName(), msg);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logStackTrace(Object cls, String msg, boolean compact) {
		msg = formatWithStackTrace(msg, new Throwable(), compact);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logDebug(Object cls, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		LogUtil.debug(cls.getClass().getName(), msg);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logDebugObjects(Object cls, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		LogUtil.debugObjects(cls.getClass().getName(), new Object[] { msg });
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logWarn(Object cls, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		Log.w(cls.getClass().getName(), msg);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logVerbose(String tag, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		Log.v(tag, msg);
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	public static void logDebug(String tag, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		LogUtil.debug(tag, msg);
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	public static void logDebugObjects(String tag, String msg, boolean compact) {
		msg = formatMessage(compact, msg);
		LogUtil.debugObjects(tag, new Object[] { msg });
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	/**
	 * The exception is turned into its stack-trace text first, then formatted like any message.
	 */
	public static void logError(Object cls, Exception err, boolean compact) {
		String msg = formatMessage(compact,
				CrashHandler.getStackTraceString(err));
		LogUtil.error(cls.getClass().getName(), msg);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	public static void logError(String tag, Exception err, boolean compact) {
		String msg = formatMessage(compact,
				CrashHandler.getStackTraceString(err));
		LogUtil.error(tag, msg);
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	public static void logWarn(String tag, Exception err, boolean compact) {
		String msg = formatMessage(compact,
				CrashHandler.getStackTraceString(err));
		Log.w(tag, msg);
		writeLogFile(-1, tag + SEPARATOR + msg);
	}

	public static void logWarn(Object cls, Exception err, boolean compact) {
		String msg = formatMessage(compact,
				CrashHandler.getStackTraceString(err));
		Log.w(cls.getClass().getName(), msg);
		writeLogFile(-1, cls.getClass().getName() + SEPARATOR + msg);
	}

	/**
	 * Appends "<timestamp> <txt>" and a newline to logFilePath, or to logFilePath.<n> when
	 * logSequence is 0 or more; every caller here passes -1. The stream is opened and closed per
	 * line, and IOExceptions are dropped so logging never surfaces them.
	 */
	private static void writeLogFile(int logSequence, String txt) {
		synchronized (LOCK) {
			File logFile;
			try {
				if (logSequence < 0) {
					logFile = new File(logFilePath);
				} else {
					logFile = new File(logFilePath + "." + logSequence);
				}
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					txt = DATE_FORMAT.format(Calendar.getInstance()
							.getTimeInMillis())
							+ SEPARATOR + txt;
					// getBytes uses the platform default charset.
					fos.write(txt.getBytes());
					fos.write('\n');
				} finally {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Same append as writeLogFile with -1, for text the caller has already built: no sequence
	 * prefix and no logcat output.
	 */
	public static void writeLogLine(String strLog) {
		synchronized (LOCK) {
			File logFile;
			try {
				logFile = new File(logFilePath);
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					strLog = DATE_FORMAT.format(Calendar.getInstance()
							.getTimeInMillis())
							+ SEPARATOR + strLog;
					fos.write(strLog.getBytes());
					fos.write('\n');
				} finally {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The compact flag has no effect here; the text goes, under a dashed header line, to logcat
	 * and to token_log.log instead of logFilePath.
	 */
	public static void logSection(String txt, boolean compact) {
		txt = "--------------------------------\n" + txt;
		LogUtil.debugObjects("--", new Object[] { txt });
		writeTokenLog(-1, txt);
	}

	private static void writeTokenLog(int logSequence, String txt) {
		synchronized (LOCK) {
			File logFile;
			try {
				String strFileName = "/token_log.log";
				// This local shadows the logFilePath field and is resolved through getLogDir on
				// every call, so it needs the external cache dir; these lines get no timestamp.
				String logFilePath = getLogDir() + strFileName;

				if (logSequence < 0) {
					logFile = new File(logFilePath);
				} else {
					logFile = new File(logFilePath + "." + logSequence);
				}
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					fos.write(txt.getBytes());
					fos.write('\n');
				} finally {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
