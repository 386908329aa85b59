/*
 * Comparator that orders FileItem objects by file name descending, ignoring case, by comparing
 * item2's name to item1's; "Banana" therefore sorts before "apple".
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FileItem;

import java.util.Comparator;

public class NameDescendingComparator implements Comparator {

  final FileListFragment owner;

  public NameDescendingComparator(FileListFragment owner){
    this.owner = owner;
  }
    public int compareByNameDescending(FileItem item1, FileItem item2) {
        return item2.getFileName().compareToIgnoreCase(item1.getFileName());
    }

    public int compare(Object item1, Object item2) {
        return compareByNameDescending((FileItem)item1, (FileItem)item2);
    }
}
