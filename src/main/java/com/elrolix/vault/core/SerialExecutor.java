/*
 * Runs submitted tasks one at a time, in submission order, on BackgroundTask's thread pool. It
 * wraps each task in a SerialRunnable that starts the next task when the current one ends.
 */
package com.elrolix.vault.core;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor
  implements Executor
{
  final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
  Runnable active;

  protected synchronized void scheduleNext()
  {
    if ((this.active = tasks.poll()) != null)
      BackgroundTask.threadPoolExecutor.execute(this.active);
  }

  public synchronized void execute(Runnable runnable)
  {
    tasks.offer(new SerialRunnable(this, runnable));
    // A null active means nothing is running, so the first task is started here; otherwise the
    // running task's SerialRunnable starts the next one.
    if (this.active == null)
      scheduleNext();
  }
}
