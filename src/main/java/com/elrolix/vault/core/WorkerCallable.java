package com.elrolix.vault.core;

import android.os.Process;

class WorkerCallable extends WorkerTask
{
  final BackgroundTask task;

  WorkerCallable(BackgroundTask backgroundtask)
  {
    super();
    task = backgroundtask;
  }

  public Object call()
  {
    task.taskInvoked.set(true);

    Process.setThreadPriority(10);

    return task.postResult(task.doInBackground(params));
  }
}
