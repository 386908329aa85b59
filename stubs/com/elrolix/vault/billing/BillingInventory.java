package com.elrolix.vault.billing;

import java.util.HashSet;
import java.util.Set;

// Stand-in for the Play billing helper's inventory of owned products. Nothing is owned unless a
// test puts the sku in OWNED itself (and takes it out after); no app code or stand-in adds to it.
public final class BillingInventory {

	public static final Set<String> OWNED = new HashSet<String>();

	BillingInventory() {
	}

	public boolean hasPurchase(String sku) {
		return OWNED.contains(sku);
	}
}
