/*
 * Orders FolderItems by getName() in reverse alphabetical order, ignoring case; compare casts both
 * arguments to FolderItem, so any other type throws ClassCastException.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FolderItem;

import java.util.Comparator;

/**
 * Comparator for sorting folders by name in descending 
 * order, ignoring case
 */
public class FileNameDescComparator implements Comparator{
	final BrowserController owner;

	public FileNameDescComparator(BrowserController owner){
		this.owner = owner;
	}


	public int compareNameDesc(FolderItem item1, FolderItem item2){
		// Swapping the operands reverses the order: "apple" against "Banana" gives a positive
		// result, so "Banana" sorts first.
		int result = item2.getName().compareToIgnoreCase(item1.getName());
		return result;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareNameDesc((FolderItem) obj1, (FolderItem) obj2);
	}
}
