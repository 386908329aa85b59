/*
 * Serializable value object for one account row: id, title, sort order, item count and a selected
 * flag. Only the selected flag can change after construction, and the adapters read it to choose
 * the row background.
 */
package com.elrolix.vault.core;

import java.io.Serializable;

public class AccountItem implements Serializable {
	private String title = "";
	private int count = 0;
	private int id = 0;
	private int order = 0;
	private boolean selected = false;
	
	public AccountItem(int id, String title, int order, int count, boolean selected){
		this.title = title;
		this.count = count;
		this.id = id;
		this.order = order;
		this.selected = selected;
	}
	
	public void setSelected(boolean val){
		selected = val;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int getCount(){
		return count;
	}	
	
	public int getOrder(){
		return order;
	}
	
	public int getId(){
		return id;
	}
}
