package com.elrolix.vault.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable folder entry with its PhotoEntry children. Fields default to empty strings, zero
 * and false.
 */
public class Folder implements Serializable {

    private String title = "";
	private String path = "";
	private int count = 0;
	private int position = 0;
	private int total = 0;
	private boolean selected = false;
    private ArrayList<PhotoEntry> children;
    private boolean hidden = false;

    /**
     * The first argument becomes count. Every new folder starts with its own empty child list.
     */
    public Folder(int i, String title, String path, int pos, int total, boolean selected, boolean hidden) {
        this.title = title;
		this.path = path;
		this.count = i;
		this.position = pos;
		this.total = total;
        this.hidden = hidden;
        this.selected = selected;
        this.children = new ArrayList();
	}

	public void setCount(int count) {
		this.count = count;
	}

    public void addChild(PhotoEntry entry) {
        this.children.add(entry);
    }

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

	public void setPath(String path) {
		this.path = path;
	}

    public ArrayList<PhotoEntry> getChildren() {
        return children;
    }

    public int getTotal() {
        return total;
    }

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public int getCount() {
		return count;
	}

	public int getPosition(){
		return position;
	}
}
