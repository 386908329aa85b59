package com.elrolix.vault.core;

class SerialRunnable
  implements Runnable
{
  private final Runnable r;
  final SerialExecutor serial;

  SerialRunnable(SerialExecutor serialexecutor, Runnable runnable)
  {
    serial = serialexecutor;
    r = runnable;
  }

  public void run() {
    try {
      this.r.run();
    } finally {
      this.serial.scheduleNext();
    }
  }
}
