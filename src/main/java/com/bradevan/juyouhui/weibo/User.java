/*
 * Holds one account's profile and per-provider login data as plain fields with getters and setters
 * and no logic. It implements Serializable, which UserStorageUtils.putObject requires. It declares
 * no serialVersionUID, so Java derives one from the class shape. Adding, removing or retyping a
 * field therefore makes copies serialised earlier fail to load, and getObject then returns null
 * for them.
 */
package com.bradevan.juyouhui.weibo;

import java.io.Serializable;

/**
 * 本地保存的账号（本站 / 新浪 / 腾讯），存于 SharedPreferences 和数据库
 */
public class User implements Serializable {
    private int type;// 1 新浪，2 腾讯，3 本站
    /**
     * Numeric account id; 0 until setUid is called.
     */
    private int uid;
    private String username;
    private String nickname;
    private String password;
    private String email;
    private String gender;
    private String birthday;
    private String cityId;
    private String cityName;
    /**
     * Field names are written into the serialised form, so renaming any field here also stops
     * earlier copies from loading.
     */
    private String avatar_url;
    private int status;// 1 在线
    /**
     * Sina token data; the expiry values are kept as text, so any arithmetic on them needs parsing
     * first.
     */
    private String sina_token;
    private String sina_expires_in;
    private String sina_expires_time;
    /**
     * The Tencent fields mirror the Sina group and add client and OAuth settings; each is an
     * independent string that stays null until set.
     */
    private String tencent_token;
    private String tencent_expires_in;
    private String tencent_expires_time;
    private String tencent_clientId;
    private String tencent_clientIp;
    private String tencent_clientSecret;
    private String tencent_oauthVersion;
    private String tencent_openid;
    private String tencent_openkey;
    private String tencent_redirectUri;
    private String tencent_scope;

    /**
     * Returns the stored code unchanged; this class does no checking or mapping.
     */
    public int getType() {
        return type;
    }

    /**
     * Accepts any int without checking, so callers must keep to the codes listed on the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the text exactly as it was set; this class applies no transformation.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored as given; the field's comment lists only the value 1.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSina_token() {
        return sina_token;
    }

    public void setSina_token(String sina_token) {
        this.sina_token = sina_token;
    }

    public String getSina_expires_in() {
        return sina_expires_in;
    }

    public void setSina_expires_in(String sina_expires_in) {
        this.sina_expires_in = sina_expires_in;
    }

    public String getSina_expires_time() {
        return sina_expires_time;
    }

    public void setSina_expires_time(String sina_expires_time) {
        this.sina_expires_time = sina_expires_time;
    }

    /**
     * Returns null when no Tencent login has set a token.
     */
    public String getTencent_token() {
        return tencent_token;
    }

    public void setTencent_token(String tencent_token) {
        this.tencent_token = tencent_token;
    }

    public String getTencent_expires_in() {
        return tencent_expires_in;
    }

    public void setTencent_expires_in(String tencent_expires_in) {
        this.tencent_expires_in = tencent_expires_in;
    }

    public String getTencent_expires_time() {
        return tencent_expires_time;
    }

    public void setTencent_expires_time(String tencent_expires_time) {
        this.tencent_expires_time = tencent_expires_time;
    }

    public String getTencent_clientId() {
        return tencent_clientId;
    }

    public void setTencent_clientId(String tencent_clientId) {
        this.tencent_clientId = tencent_clientId;
    }

    public String getTencent_clientIp() {
        return tencent_clientIp;
    }

    public void setTencent_clientIp(String tencent_clientIp) {
        this.tencent_clientIp = tencent_clientIp;
    }

    public String getTencent_clientSecret() {
        return tencent_clientSecret;
    }

    public void setTencent_clientSecret(String tencent_clientSecret) {
        this.tencent_clientSecret = tencent_clientSecret;
    }

    public String getTencent_oauthVersion() {
        return tencent_oauthVersion;
    }

    public void setTencent_oauthVersion(String tencent_oauthVersion) {
        this.tencent_oauthVersion = tencent_oauthVersion;
    }

    public String getTencent_openid() {
        return tencent_openid;
    }

    public void setTencent_openid(String tencent_openid) {
        this.tencent_openid = tencent_openid;
    }

    public String getTencent_openkey() {
        return tencent_openkey;
    }

    public void setTencent_openkey(String tencent_openkey) {
        this.tencent_openkey = tencent_openkey;
    }

    public String getTencent_redirectUri() {
        return tencent_redirectUri;
    }

    public void setTencent_redirectUri(String tencent_redirectUri) {
        this.tencent_redirectUri = tencent_redirectUri;
    }

    public String getTencent_scope() {
        return tencent_scope;
    }

    public void setTencent_scope(String tencent_scope) {
        this.tencent_scope = tencent_scope;
    }
}
