/*
 * Orders FolderItems by countFiles() from most to fewest; compare casts both arguments to
 * FolderItem, so any other type throws ClassCastException.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FolderItem;

import java.util.Comparator;

/**
 * Helper comparator class for sorting folders by their
 * count value in descending order
 */
public class FavoriteDescComparator implements Comparator{
	final BrowserController owner;

	public FavoriteDescComparator(BrowserController owner){
		this.owner = owner;
	}


	/**
	 * Compares explicitly rather than subtracting: counts 7 and 3 give -1, so the item with 7
	 * sorts first, and equal counts give 0.
	 */
	public int compareFileCountDesc(FolderItem item1, FolderItem item2){

		int val1 = item1.countFiles();
		int val2 = item2.countFiles();

		if(val1 > val2){
			return -1;
		}else if(val1 < val2){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareFileCountDesc((FolderItem) obj1, (FolderItem) obj2);

	}
}
