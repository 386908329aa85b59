/*
 * Comparator that orders FileItem objects by file name ascending, ignoring case, so "apple" sorts
 * before "Banana"; names that differ only in case compare as 0.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FileItem;

import java.util.Comparator;

public class NameComparator implements Comparator {

  final FileListFragment owner;

  public NameComparator(FileListFragment owner){
    this.owner = owner;
  }

    public int compareByName(FileItem item1, FileItem item2) {
        return item1.getFileName().compareToIgnoreCase(item2.getFileName());
    }

    public int compare(Object item1, Object item2) {
        return compareByName((FileItem)item1, (FileItem)item2);
    }
}
