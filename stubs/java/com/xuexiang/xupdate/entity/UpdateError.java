// Stand-in for the XUpdate library: an update failure with an int code and a message, handed to OnUpdateFailureListener.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    private static final long serialVersionUID = 1L;

    /** The update check request failed (network error or non-2xx answer). */
    public static final int CHECK_NET_REQUEST = 2000;
    /** The update check answer could not be parsed. */
    public static final int CHECK_PARSE = 2001;
    /** The server names no version newer than the installed one. */
    public static final int CHECK_NO_NEW_VERSION = 2002;
    /** The update prompt could not be shown (no usable activity). */
    public static final int PROMPT_FAILED = 3000;
    /** The APK download failed. */
    public static final int DOWNLOAD_FAILED = 4000;
    /** The downloaded APK's MD5 differs from ApkMd5. */
    public static final int DOWNLOAD_MD5_MISMATCH = 4001;
    /** The installer could not be started. */
    public static final int INSTALL_FAILED = 5000;

    private final int code;

    public UpdateError(int code, String message) {
        this(code, message, null);
    }

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
