package com.elrolix.vault.core;

import java.io.Serializable;

public class AccountItem implements Serializable {
	private String title = "";
	private int count = 0;
	private int id = 0;
	private int kind = 0;
	private boolean selected = false;
	
	public AccountItem(int id, String title, int kind, int count, boolean selected){
		this.title = title;
		this.count = count;
		this.id = id;
		this.kind = kind;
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
	
	public int getKind(){
		return kind;
	}
	
	public int getId(){
		return id;
	}
}
