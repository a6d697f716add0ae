// Stand-in for Google Play services' PendingResult: a result delivered later to a ResultCallback
// (the real Result, ResultCallback and Status come from play-services-basement).
// Part of the plain sign-in stand-in.
package com.google.android.gms.common.api;

/**
 * Unlike the library's PendingResult, this one has no await or cancel, only a result callback.
 */
public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
