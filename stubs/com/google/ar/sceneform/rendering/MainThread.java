// Stand-in for the AR renderer's loader: runs a load on the main looper and completes its future there.
package com.google.ar.sceneform.rendering;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

final class MainThread {
    private MainThread() {
    }

    /** The future completes with work's result, or exceptionally with what it threw. */
    static <T> CompletableFuture<T> supply(Callable<T> work) {
        CompletableFuture<T> future = new CompletableFuture<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                future.complete(work.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }
}
