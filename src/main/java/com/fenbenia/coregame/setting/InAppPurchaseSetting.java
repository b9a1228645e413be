/*
 * Holds one row of inapppurchase.csv, with its numeric id, name, description and icon set in the
 * constructor and exposed only through getters.
 */
package com.fenbenia.coregame.setting;

public class InAppPurchaseSetting {
	protected int id_;
	protected String name_;
	protected String desc_;
	protected String icon_;
	
	public InAppPurchaseSetting(int ID, String Name, String Desc,String Icon){
		id_ = ID;
		name_ = Name;
		desc_ = Desc;
		icon_ = Icon;
	}
	
	public int getID(){return id_;}
	public String getName(){return name_;}
	public String getDesc(){return desc_;}
	public String getIcon(){return icon_;}
}
