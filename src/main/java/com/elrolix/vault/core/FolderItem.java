/*
 * Serializable record of a folder's display name, its filesystem path and a selected flag, with a
 * file count computed on demand.
 */
package com.elrolix.vault.core;

import java.io.File;
import java.io.Serializable;

public class FolderItem implements Serializable {
	private String name = "";
	private String path = "";
	private int fileCount = 0;
	private boolean selected = false;
	
	public FolderItem(String name, String path){
		this.name = name;
		this.path = path;
	}
	
	public String getName(){
		return name;
	}
	
	public void setSelected(boolean val){
		selected = val;
	}
	
	public String getPath(){
		return path;
	}
	
	public int countFiles(){
		fileCount = 0;
		// listFiles returns null for a missing path or a non-directory, which yields 0. Only
		// regular files directly inside the folder are counted, so subfolders are skipped.
		File[] files = new File(path).listFiles();
		if(files == null) return fileCount;
		for(File file : files){
			if(file.isFile()) fileCount++;
		}
		return fileCount;
	}
	
	public boolean isSelected(){
		return selected;
	}
}
