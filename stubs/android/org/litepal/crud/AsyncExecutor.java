/*
 * Stand-in for LitePal, which no registry here serves: a small working replacement on Android's
 * own SQLite, with only the members this app calls. This class runs one database call off the
 * main thread.
 */
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class AsyncExecutor<T> {

    public interface Callback<T> {
        void onFinish(T result);
    }

    private final Callable<T> work;

    public AsyncExecutor(Callable<T> work) {
        this.work = work;
    }

    /**
     * Runs the call on a new thread and hands its result to the callback on the main thread.
     */
    public void listen(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = work.call();
                main.post(() -> callback.onFinish(result));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }
}
