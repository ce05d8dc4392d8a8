/*
 * Pairs two lists of coupon items, one under mall and one under coupon, with plain getters and
 * setters and no JSON reading of its own.
 */
package com.bradevan.juyouhui.model;

import java.util.List;

public class CouponBean {

    private List<CouponItemBean> mall;
    private List<CouponItemBean> coupon;

    public List<CouponItemBean> getMall() {
        return mall;
    }

    public void setMall(List<CouponItemBean> mall) {
        this.mall = mall;
    }

    public List<CouponItemBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponItemBean> coupon) {
        this.coupon = coupon;
    }

    @Override
    public String toString() {
        return "CouponBean [mall=" + mall + ", coupon=" + coupon + ", toString()=" + super.toString() + "]";
    }
}
