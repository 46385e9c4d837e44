/*
 * Fields are filled through the JsonInject keys. It implements Serializable, so a message can
 * travel in an Intent or Bundle. Most fields have setters but no getters; only title, content and
 * the creation time are read back, the last through getDate.
 */
package com.dradera.ap.bean;

import com.dradera.ap.annotation.JsonInject;

import java.io.Serializable;

/**
 * A message to the partner: its title, HTML content and dates.
 */
public class MyMsgBean implements Serializable {
    @JsonInject(key = "Id", style = Integer.class)
    private int id;
    @JsonInject(key = "PartnerId", style = Integer.class)
    private int partnerId;
    @JsonInject(key = "Type", style = Integer.class)
    private int type;
    /**
     * Read as a boolean through style Boolean.class; it has no getter.
     */
    @JsonInject(key = "Deleted", style = Boolean.class)
    private boolean deleted;
    @JsonInject(key = "Title")
    private String title;
    @JsonInject(key = "Content")
    private String content;
    @JsonInject(key = "CreateTime")
    private String createTime;
    /**
     * Stored but never read back; getDate reports only the creation time.
     */
    @JsonInject(key = "UpdateTime")
    private String updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The day the message was written.
     */
    public String getDate() {
        // Returns the creation time text exactly as received, with no parsing or formatting.
        return createTime;
    }
}
