/*
 * Holds two option lists for group member data, relationships and credential types. Each entry
 * pairs content text with an int item code. The outer class has only getters, so the lists are
 * filled by deserialization.
 */
package com.dradera.ap.bean;

import java.util.List;

/**
 * @Description: 与群成员信息项配置数据
 */
public class GroupItemConfigs {

    //关系配置信息
    private List<Entry> relationShip;

    //证件配置
    private List<Entry> credentialsType;

    public List<Entry> getRelationShip() {
        return relationShip;
    }

    public List<Entry> getCredentialsType() {
        return credentialsType;
    }

    public static class Entry {

        private String content;

        private int item;

        /**
         * Written out because declaring the two-argument constructor removes the implicit
         * no-argument one.
         */
        public Entry() {

        }

        public Entry(String content, int item) {
            this.content = content;
            this.item = item;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getContent() {
            return content;
        }

        public int getItem() {
            return item;
        }
    }
}
