package com.elrolix.vault.billing;

// Stand-in for the Play billing helper's result: success or failure with a message.
public final class BillingResult {

	private final boolean success;
	private final String message;

	BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return (success ? "success: " : "failure: ") + message;
	}
}
