package com.elrolix.vault.core;

class TaskMessage
{
  final BackgroundTask task;
  final Object[] data;

  TaskMessage(BackgroundTask backgroundtask, Object... aobj)
  {
    task = backgroundtask;
    data = aobj;
  }
}
