package com.torbenix.gthome.host

import org.junit.runner.notification.RunListener

/**
 * The host's stand-in for what Android's RuntimeInit gives each app process before the app starts: a default handler
 * for uncaught exceptions. The app's crash reporter (Bugly, set up in GTApplication) keeps the handler it finds and hands
 * each crash on to it; finding none, it ends the process itself, and here that process is the one JVM all tests share.
 * This handler prints the crash, as a JVM does, and the test at hand goes on to its own checks.
 * Surefire starts it before the first test (the `listener` property in pom.xml).
 */
class SystemCrashHandler : RunListener() {
    /**
     * Surefire builds the listener before the first test. Any default handler set earlier is
     * replaced here.
     */
    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught exception in thread \"${thread.name}\" (the host's handler):")
            // Only prints. The crashed thread ends, but the JVM and the remaining tests go on.
            e.printStackTrace()
        }
    }
}
