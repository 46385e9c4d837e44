/*
 * Stand-in for afinal's HTTP callback (net.tsz.afinal.http.AjaxCallBack), which no registry
 * serves: the callback of the replacement FinalHttp, called on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /**
     * Progress of a transfer whose length is known.
     *
     * @param count   total bytes
     * @param current bytes done so far
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo the HTTP status code, or 0 if no response came
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
