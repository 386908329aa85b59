package com.google.analytics.tracking.android;

// Stand-in for the analytics transaction. It holds nothing.
public class Transaction {

	Transaction() {
	}

	/**
	 * Adds a line item; ignored.
	 */
	public void addItem(Item item) {
	}

	// Stand-in for the analytics transaction builder. The values are not kept.
	public static class Builder {

		public Builder(String id, long micros) {
		}

		/**
		 * Sets the store name; returns this builder.
		 */
		public Builder setAffiliation(String affiliation) {
			return this;
		}

		/**
		 * Sets the tax in micros; returns this builder.
		 */
		public Builder setTotalTaxInMicros(long micros) {
			return this;
		}

		/**
		 * Sets the shipping cost in micros; returns this builder.
		 */
		public Builder setShippingCostInMicros(long micros) {
			return this;
		}

		/**
		 * Builds the transaction.
		 */
		public Transaction build() {
			return new Transaction();
		}
	}

	// Stand-in for the analytics line item. It holds nothing.
	public static class Item {

		Item() {
		}

		// Stand-in for the analytics line item builder. The values are not kept.
		public static class Builder {

			public Builder(String sku, String name, long micros, long quantity) {
			}

			/**
			 * Sets the item category; returns this builder.
			 */
			public Builder setProductCategory(String category) {
				return this;
			}

			/**
			 * Builds the item.
			 */
			public Item build() {
				return new Item();
			}
		}
	}
}
