/*
 * Base callable for background workers, holding the parameters that executeOnExecutor stores
 * before submission.
 */
package com.elrolix.vault.core;

import java.util.concurrent.Callable;

abstract class WorkerTask
  implements Callable
{
  Object[] params;
}
