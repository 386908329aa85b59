/*
 * Wraps one task for SerialExecutor and, when that task finishes, asks the executor to start the
 * next queued task.
 */
package com.elrolix.vault.core;

class SerialRunnable
  implements Runnable
{
  private final Runnable runnable;
  final SerialExecutor executor;

  SerialRunnable(SerialExecutor executor, Runnable runnable)
  {
    this.executor = executor;
    this.runnable = runnable;
  }

  public void run() {
    try {
      this.runnable.run();
    } finally {
      this.executor.scheduleNext();
    }
  }
}
