/*
 * Orders FolderItems by countFiles() from fewest to most; compare casts both arguments to
 * FolderItem, so any other type throws ClassCastException.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FolderItem;

import java.util.Comparator;

/**
 * Helper comparator class for sorting folders by their
 * count value in ascending order
 */
public class FavoriteAscComparator implements Comparator{
	final BrowserController owner;

	public FavoriteAscComparator(BrowserController owner){
		this.owner = owner;
	}


	/**
	 * Compares explicitly rather than subtracting: counts 3 and 7 give -1, so the item with 3
	 * sorts first, and equal counts give 0.
	 */
	public int compareFileCountAsc(FolderItem item1, FolderItem item2){
		int val1 = item1.countFiles();
		int val2 = item2.countFiles();

		if(val2 > val1){
			return -1;
		}else if(val2 < val1){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareFileCountAsc((FolderItem) obj1, (FolderItem) obj2);
	}
}
