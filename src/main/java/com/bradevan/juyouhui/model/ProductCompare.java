package com.bradevan.juyouhui.model;

import java.io.Serializable;

/**
 * 商品比价信息（Product.compare）
 */
public class ProductCompare implements Serializable {
}
