/*
 * A logger fixed at build time by its Builder: the tag and the console flag never change, and
 * every method funnels into write with a Log priority. Several names share a level, e.g. log and
 * logDebug both write DEBUG.
 */
package n4;

import android.util.Log;

/**
 * The SDK's logger (GameSDKUtils.LOG): each call writes one message under the tag at its level
 * when console output is on.
 */
public class LogConfig {
    private final String tag;
    private final boolean console;

    private LogConfig(Builder builder) {
        tag = builder.tag;
        console = builder.console;
    }

    private void write(int priority, String msg) {
        if (console) {
            // String.valueOf turns a null message into "null", as Log.println rejects a null
            // message.
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    /** Debug. */
    public void d(String msg) {
        write(Log.DEBUG, msg);
    }

    /** Error. */
    public void e(String msg) {
        write(Log.ERROR, msg);
    }

    /** Info. */
    public void i(String msg) {
        write(Log.INFO, msg);
    }

    /** Warning. */
    public void w(String msg) {
        write(Log.WARN, msg);
    }

    /** Verbose. */
    public void v(String msg) {
        write(Log.VERBOSE, msg);
    }

    /**
     * Same as d: DEBUG level.
     */
    public void log(String msg) {
        write(Log.DEBUG, msg);
    }

    public void info(String msg) {
        write(Log.INFO, msg);
    }

    public void logDebug(String msg) {
        write(Log.DEBUG, msg);
    }

    public void logWarn(String msg) {
        write(Log.WARN, msg);
    }

    public void print(String msg) {
        write(Log.INFO, msg);
    }

    /**
     * printError writes ERROR and printSuccess writes INFO; the names differ in nothing else.
     */
    public void printError(String msg) {
        write(Log.ERROR, msg);
    }

    public void printSuccess(String msg) {
        write(Log.INFO, msg);
    }

    public static class Builder {
        /**
         * Defaults of an empty tag and console off mean a Builder with no calls builds a logger
         * that writes nothing.
         */
        private String tag = "";
        private boolean console;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder console(boolean console) {
            this.console = console;
            return this;
        }

        /** No file is written; the setting is ignored. */
        public Builder file(boolean file) {
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
