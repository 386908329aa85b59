package com.elrolix.vault.core;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
class SerialExecutor
  implements Executor
{
  final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
  Runnable active;

  protected synchronized void scheduleNext()
  {
    if ((this.active = (Runnable)tasks.poll()) != null)
      BackgroundTask.threadPoolExecutor.execute(this.active);
  }

  public synchronized void execute(Runnable runnable)
  {
    tasks.offer(new SerialRunnable(this, runnable));
    if (this.active == null)
      scheduleNext();
  }
}
