/*
 * Serializable wrapper around one ArrayList of ProductSelectItem entries. The getter and setter
 * hand over the same list reference without copying.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;
import java.util.ArrayList;

//产品参数
public class ProductAttributes implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ProductSelectItem> attrlist;

	public ArrayList<ProductSelectItem> getAttrlist() {
		return attrlist;
	}

	public void setAttrlist(ArrayList<ProductSelectItem> attrlist) {
		this.attrlist = attrlist;
	}
}
