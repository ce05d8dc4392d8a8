/*
 * Holds a first-level category with its id, name and second-level list. deserialize reads only id
 * and name, so the list stays whatever was given to setList.
 */
package com.bradevan.juyouhui.model;

import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类对象
 */
public class ClassifyBeans implements JSONDeserializable {

    /**
     * SerializedId
     */
    private static final long serialVersionUID = 1L;

    /** 一级分类id */
    private String id;

    /** 一级分类名称 */
    private String name;

    /** 二级分类对象 */
    private List<ClassifyBean> list;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        id = JSONHelper.optString(json, "id");
        name = JSONHelper.optString(json, "name");
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 二级分类对象，为空时返回空列表
     */
    public List<ClassifyBean> getList() {
        // When no list was set, each call returns a fresh empty list, so items added to it are not
        // kept in this object.
        return list == null ? new ArrayList<ClassifyBean>() : list;
    }

    /**
     * @param list
     *            二级分类对象
     */
    public void setList(List<ClassifyBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints only id and name in the bracketed form, for example 【一级分类：id=3,name=x】, without
        // the second-level list.
        return "【一级分类：id=" + id + ",name=" + name + "】";
    }

}
