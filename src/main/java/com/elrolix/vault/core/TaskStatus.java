/*
 * Lifecycle states of a BackgroundTask, which moves forward only: from PENDING to RUNNING to
 * FINISHED.
 */
package com.elrolix.vault.core;

public enum TaskStatus
{
  PENDING, RUNNING, FINISHED;
}
