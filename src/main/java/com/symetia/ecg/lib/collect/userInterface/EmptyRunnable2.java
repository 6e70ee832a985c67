/*
 * A Runnable with an empty body, posted to the UI thread by ServerResponseUiListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class EmptyRunnable2 implements Runnable{
    final /* synthetic */ ServerResponseUiListener owner;
    EmptyRunnable2(ServerResponseUiListener o) { owner = o;}
    @Override
    public final void run() {
    }
}
