package com.bl.locker2019.app;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app running after an uncaught exception. The main thread's exceptions are caught
 * around a Looper.loop() that the main looper runs inside its own, and other threads' through the
 * default uncaught exception handler; each goes to the ExceptionHandler. uninstall() leaves the
 * loop by throwing QuitCockroachException on the main thread.
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler exceptionHandler;
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static boolean installed;
    private static boolean looping;

    /** A second call only replaces the handler. */
    public static synchronized void install(ExceptionHandler handler) {
        exceptionHandler = handler;
        if (installed) {
            return;
        }
        installed = true;
        // Under Robolectric the test drives the main looper, and a loop entered there would
        // never hand control back; the test sees main-thread exceptions itself.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            looping = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            if (e instanceof QuitCockroachException) {
                                return;
                            }
                            if (exceptionHandler != null) {
                                exceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                            }
                        }
                    }
                }
            });
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (exceptionHandler != null) {
                    exceptionHandler.handlerException(t, e);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!installed) {
            return;
        }
        installed = false;
        exceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        if (looping) {
            looping = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitCockroachException("Quit Cockroach.....");
                }
            });
        }
    }
}
