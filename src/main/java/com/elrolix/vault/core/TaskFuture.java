/*
 * Wraps a WorkerTask as a FutureTask tied to its BackgroundTask. However the run ends, done passes
 * the outcome to BackgroundTask.deliver.
 */
package com.elrolix.vault.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker and, once done, hands over a result the worker never posted.
 */
class TaskFuture extends FutureTask {
	final BackgroundTask task;

	TaskFuture(BackgroundTask task, WorkerTask worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			// done runs only after the run has finished, so get returns at once here.
			BackgroundTask.deliver(task, get());
		} catch (InterruptedException e) {
			VaultManager.log("ERROR OCCURED " + e.getMessage());
		} catch (ExecutionException e) {
			// A worker exception is rethrown with its cause, so it surfaces and no result is
			// delivered.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// A cancelled run still delivers, with null as its result.
			BackgroundTask.deliver(task, null);
		}
	}
}
