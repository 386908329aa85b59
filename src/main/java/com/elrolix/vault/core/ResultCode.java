/*
 * The four outcomes that VaultManager's database calls return instead of throwing.
 */
package com.elrolix.vault.core;

/**
 * Outcome of a data call or task. NETWORK_ERROR is handled as a success by ProgressTask.
 */
public enum ResultCode {
	SUCCESS, ERROR, FAIL, NETWORK_ERROR
}
