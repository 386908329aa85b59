/*
 * Runs doInBackground on a pool thread and delivers its result back on the handler's thread,
 * through onPostExecute or, once cancel has been called, through onCancelled. executeOnExecutor
 * moves the task from PENDING to RUNNING and calls onPreExecute on the caller's thread. It then
 * stores the params in the WorkerCallable and submits the future. The callable posts the result to
 * the shared TaskHandler, whose message calls finish. A task runs at most once, and all tasks
 * share the static executors and handler.
 */
package com.elrolix.vault.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			10);
	/**
	 * With 5 core threads and a queue of 10, the sixth to fifteenth pending tasks wait in the
	 * queue. Only after that are more threads started, up to 128. Once all of those are busy and
	 * the queue is full, the oldest queued task is dropped.
	 */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(
			5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());
	public static final Executor serialExecutor = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) ? new SerialExecutor()
			: Executors.newSingleThreadExecutor(threadFactory);
	public static final Executor fixedThreadPool = Executors
			.newFixedThreadPool(2, threadFactory);
	/**
	 * A Handler built with no arguments is tied to the looper of the thread that first initialises
	 * this class, so finish and progress updates run on that thread.
	 */
	private static final TaskHandler handler = new TaskHandler();
	private static volatile Executor defaultExecutor = serialExecutor;
	private volatile TaskStatus status = TaskStatus.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final WorkerTask worker = new WorkerCallable(this);
	private final FutureTask future = new TaskFuture(this, worker);

	// Lets the future hand over a result that the worker never posted
	static void deliver(BackgroundTask task, Object result) {
		task.deliverResult(result);
	}

	private void deliverResult(Object result) {
		// The worker sets taskInvoked as its first step, so this posts only when the worker never
		// started, and the result is not posted twice.
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	final Object postResult(Object result) {
		handler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
		return result;
	}

	final void finish(Object result) {
		if (isCancelled()) {
			onCancelled((Result) result);
		} else {
			onPostExecute((Result) result);
		}
		// The status is set after the callback, so getStatus still reports RUNNING inside
		// onPostExecute or onCancelled.
		this.status = TaskStatus.FINISHED;
	}

	public final BackgroundTask executeOnExecutor(Executor executor,
			Params... params) {
		if (this.status != TaskStatus.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}
		this.status = TaskStatus.RUNNING;

		onPreExecute();

		// The params must be stored before submission because the worker reads them when the pool
		// runs it.
		this.worker.params = params;
		executor.execute(this.future);

		return this;
	}

	protected void onCancelled(Result result) {
		onCancelled();
	}

	protected void onPostExecute(Result result) {
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final BackgroundTask execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before the future is cancelled, so finish sends the result to
		// onCancelled even if doInBackground has already completed.
		this.cancelled.set(true);
		return this.future.cancel(mayInterruptIfRunning);
	}

	public final TaskStatus getStatus() {
		return this.status;
	}
}
