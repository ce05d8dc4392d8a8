package com.bradevan.juyouhui.model;

import java.io.Serializable;

/**
 * IndexModel.listData 的一项
 */
public class ListData implements Serializable {
}
