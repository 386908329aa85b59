/*
 * Callbacks the folder picker's host activity implements, one per picker mode. Each receives the
 * path of the chosen folder.
 */
package com.elrolix.vault.dialogs;

import java.util.ArrayList;

public interface FolderPickListener {
	public void addFileToFolder(String filepath,String folderpath);
	public void addFilesToFolder(ArrayList safefiles,String folderpath);
	public void addPathsToFolder(ArrayList paths,String folderpath);
}
