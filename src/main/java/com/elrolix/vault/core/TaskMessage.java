/*
 * Pairs a BackgroundTask with the values a TaskHandler message carries for it.
 */
package com.elrolix.vault.core;

class TaskMessage
{
  final BackgroundTask task;
  final Object[] data;

  TaskMessage(BackgroundTask task, Object... data)
  {
    this.task = task;
    this.data = data;
  }
}
