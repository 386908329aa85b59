/*
 * Mutable account record holding a title, icon name, category, order, id, flags and a list of
 * PhotoEntry fields. The order and id are set only in the constructor.
 */
package com.elrolix.vault.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable account entry with its PhotoEntry fields. Fields default to empty strings, zero
 * and false.
 */
public class Folder implements Serializable {

    private String title = "";
	private String iconName = "";
	private int categoryId = 0;
	private int order = 0;
	private int id = 0;
	private boolean favorite = false;
    /**
     * Shared, not copied: addField, setFields and getFields all work on this same list object.
     */
    private ArrayList<PhotoEntry> fields;
    private boolean selected = false;

    /**
     * Every new account starts with its own empty field list.
     */
    public Folder(int categoryId, String title, String iconName, int order, int id, boolean favorite, boolean selected) {
        this.title = title;
		this.iconName = iconName;
		this.categoryId = categoryId;
		this.order = order;
		this.id = id;
        this.selected = selected;
        this.favorite = favorite;
        this.fields = new ArrayList();
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

    public void addField(PhotoEntry entry) {
        this.fields.add(entry);
    }

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Replaces the list reference, so later addField calls add to the caller's list.
     */
    public void setFields(ArrayList fields) {
        this.fields = fields;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

    /**
     * Returns the live list; changes made by the caller show up in this account.
     */
    public ArrayList<PhotoEntry> getFields() {
        return fields;
    }

    public int getId() {
        return id;
    }

	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getOrder(){
		return order;
	}
}
