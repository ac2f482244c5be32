/*
 * Wraps the platform FingerprintManager: two capability checks, then startAuthenticate runs one
 * authentication session and reports its outcome to the single registered listener. Each start
 * cancels the previous session, and an error from that old session is recognised as stale and
 * dropped. isAuthenticating tracks whether a session is live.
 */
package com.lannoria.family.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 指纹识别：检测是否支持、是否录入指纹，开始识别并把结果交给IFingerprintResultListener
 */
public class FingerprintCore {

    private FingerprintManager mFingerprintManager;
    private IFingerprintResultListener mResultListener;
    private CancellationSignal mCancellationSignal;
    private boolean isAuthenticating;

    public FingerprintCore(Context context) {
        // getSystemService may return null here; the two checks below turn that into false.
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Stores the one listener that all callbacks report to. It may stay null, because each
     * callback checks before calling it.
     */
    public void setFingerprintManager(IFingerprintResultListener listener) {
        mResultListener = listener;
    }

    public boolean isSupport() {
        try {
            // A SecurityException, as thrown without the fingerprint permission, counts as
            // unsupported.
            return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isHasEnrolledFingerprints() {
        try {
            return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAuthenticating() {
        return isAuthenticating;
    }

    public void startAuthenticate() {
        // The cancelled session then reports an error, which the signal check in
        // onAuthenticationError discards.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
        // Kept in a final local so the callback can later compare it with mCancellationSignal.
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        try {
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    isAuthenticating = false;
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-matching finger leaves the session running, so isAuthenticating stays
                    // true; 0 is passed as the code.
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateFailed(0);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Help hints share onAuthenticateFailed with non-matches, carrying the
                    // platform's help code instead of 0.
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateFailed(helpCode);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Example: start A, then start B. A's cancellation error arrives with A's
                    // signal, which no longer equals mCancellationSignal, so it neither clears the
                    // flag nor reaches the listener.
                    if (signal != mCancellationSignal) {
                        return;
                    }
                    isAuthenticating = false;
                    if (mResultListener != null) {
                        mResultListener.onAuthenticateError(errorCode);
                    }
                }
            }, null);
            // Set only once authenticate has returned without throwing.
            isAuthenticating = true;
        } catch (SecurityException e) {
            isAuthenticating = false;
        }
        // Called after every attempt with the flag's value, which tells the listener whether
        // scanning began.
        if (mResultListener != null) {
            mResultListener.onStartAuthenticateResult(isAuthenticating);
        }
    }

    public interface IFingerprintResultListener {

        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);

        void onStartAuthenticateResult(boolean isSuccess);
    }
}
