/*
 * Orders FolderItems by getName() alphabetically, ignoring case, so "apple" comes before "Banana";
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FolderItem;

import java.util.Comparator;

/**
 * Comparator for sorting folders by name in ascending 
 * order, ignoring case
 */
public class FileNameAscComparator implements Comparator{

	final BrowserController owner;

	public FileNameAscComparator(BrowserController owner){
		this.owner = owner;
	}

	public int compareNameAsc(FolderItem item1, FolderItem item2){
		return item1.getName().compareToIgnoreCase(item2.getName());
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareNameAsc((FolderItem) obj1, (FolderItem) obj2);
	}
}
