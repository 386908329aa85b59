/*
 * Comparator that orders FileItem objects by the favourite flag alone. Items with equal flags
 * compare as 0, so a stable sort keeps their existing order.
 */
package com.elrolix.vault.accounts;

import com.elrolix.vault.core.FileItem;

import java.util.Comparator;

public class FoldersFirstComparator implements Comparator {

  final FileListFragment owner;

  public FoldersFirstComparator(FileListFragment owner){
    this.owner = owner;
  }
    /**
     * Favorite items sort first: a favorite against another item gives -1.
     */
    public int compareFavoritesFirst(FileItem item1, FileItem item2) {
        int item2Val = item2.isFavorite() ? 1 : 0;
        int item1Val = item1.isFavorite() ? 1 : 0;
        // When item1 is a favourite and item2 is not, 1 > 0 gives -1. Swapped, the result is 1,
        // and equal flags give 0.
        return item1Val > item2Val ? -1 : (item1Val >= item2Val ? 0 : 1);
    }

    public int compare(Object item1, Object item2) {
        return compareFavoritesFirst((FileItem)item1, (FileItem)item2);
    }

}
