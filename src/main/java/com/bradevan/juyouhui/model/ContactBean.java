/*
 * Plain holder for contact details: a phone number and three social-account strings, each read and
 * replaced through its own getter and setter with no checks and no JSON reading; fields stay null
 * until set.
 */
package com.bradevan.juyouhui.model;

/**
 * 联系方式对象
 */
public class ContactBean {

    /** 联系电话 */
    private String phone;

    /** 新浪微博 */
    private String sina_weibo;

    /** QQ微博 */
    private String qq_weibo;

    /** 微信 */
    private String weixin;

    @Override
    public String toString() {
        // The trailing part comes from Object.toString, which gives the class name and hash code
        // rather than the fields again.
        return "ContactBean [phone=" + phone + ", sina_weibo=" + sina_weibo + ", qq_weibo=" + qq_weibo + ", weixin=" + weixin
                + ", toString()=" + super.toString() + "]";
    }

    /**
     * @return 联系电话
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone 联系电话
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return 新浪微博
     */
    public String getSina_weibo() {
        return sina_weibo;
    }

    /**
     * @param sina_weibo 新浪微博
     */
    public void setSina_weibo(String sina_weibo) {
        this.sina_weibo = sina_weibo;
    }

    /**
     * @return QQ微博
     */
    public String getQq_weibo() {
        return qq_weibo;
    }

    /**
     * @param qq_weibo QQ微博
     */
    public void setQq_weibo(String qq_weibo) {
        this.qq_weibo = qq_weibo;
    }

    /**
     * @return 微信
     */
    public String getWeixin() {
        return weixin;
    }

    /**
     * @param weixin 微信
     */
    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

}
