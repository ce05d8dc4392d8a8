/*
 * Serializable holder of three public lists of MSCateBean, MSMallBean and ListData. Each list is
 * created empty, so callers can add to it without a null check.
 */
package com.bradevan.juyouhui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<MSCateBean> cateData = new ArrayList<MSCateBean>();
	public List<MSMallBean> mallData = new ArrayList<MSMallBean>();
	public List<ListData> listData = new ArrayList<ListData>();
}
