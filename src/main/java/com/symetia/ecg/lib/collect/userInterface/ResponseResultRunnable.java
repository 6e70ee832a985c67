/*
 * Runnable that ResponseResultCallback posts to the UI thread. Its run body is empty, so posting
 * it changes nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * 请求结果返回后在UI线程执行，无操作
     */
    final class ResponseResultRunnable implements Runnable {
        final ResponseResultCallback parent;

        ResponseResultRunnable(ResponseResultCallback parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
        }
    }
