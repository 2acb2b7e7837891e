/*
 * Describes an available app update as five strings: version code, update notes, a forced-update
 * flag, a package name and a download address. Nothing here compares versions, downloads anything
 * or enforces the flag.
 */
package com.cq.cbcm.model;

public class VersionUpdate {

    /**
     * 版本号
     */
    private String code;

    /**
     * 更新信息
     */
    private String info;

    /**
     * 是否约束更新
     */
    private String is_constraint;

    /**
     * 更新目标文件安装包名称
     */
    private String name;

    /**
     * 下载地址
     */
    private String update_url;

    /**
     * The version code is text, so a plain string comparison orders "10" before "9". Parse it
     * before comparing numerically.
     */
    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The flag is text, and its accepted values are not defined here.
     */
    public String getIs_constraint() {
        return is_constraint;
    }

    public String getName() {
        return name;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIs_constraint(String is_constraint) {
        this.is_constraint = is_constraint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
