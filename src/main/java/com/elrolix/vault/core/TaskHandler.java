/*
 * Receives BackgroundTask messages on its looper thread: code 1 finishes the task with its result,
 * and code 2 passes progress values to onProgressUpdate.
 */
package com.elrolix.vault.core;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler
{
  public void handleMessage(Message message)
  {
    TaskMessage taskMessage = (TaskMessage)message.obj;
    switch (message.what) {
    case 1:
      // postResult wraps the single result in the varargs array, so data[0] holds it.
      taskMessage.task.finish(taskMessage.data[0]);
      break;
    case 2:
      taskMessage.task.onProgressUpdate(taskMessage.data);
      break;
    }
  }
}
