/*
 * Is the callable a BackgroundTask's future runs. It marks the task as started, lowers the thread
 * to background priority, runs doInBackground with the stored params and posts the result.
 */
package com.elrolix.vault.core;

import android.os.Process;

class WorkerCallable extends WorkerTask
{
  final BackgroundTask task;

  WorkerCallable(BackgroundTask task)
  {
    super();
    this.task = task;
  }

  public Object call()
  {
    // This is set before any work, so deliver will not post a second result for this task.
    task.taskInvoked.set(true);

    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    return task.postResult(task.doInBackground(params));
  }
}
