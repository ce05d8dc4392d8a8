package com.bradevan.juyouhui.model;

/**
 * 团购项（TuanMains.tuanMainList）
 */
public class TuanMain {
}
