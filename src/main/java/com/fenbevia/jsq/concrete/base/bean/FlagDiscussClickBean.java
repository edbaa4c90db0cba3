/*
 * Carries an integer flag and the DiscussBeanTop it applies to, both fixed at construction. It
 * also holds firstLevelId and reply, which start null and are filled later through their setters.
 */
package com.fenbevia.jsq.concrete.base.bean;

public class FlagDiscussClickBean {
    private int flag;
    private DiscussBeanTop discussBeanTop;
    private String firstLevelId;
    private String reply;

    /**
     * The comment object is stored by reference, not copied.
     */
    public FlagDiscussClickBean(int flag, DiscussBeanTop discussBeanTop) {
        this.flag = flag;
        this.discussBeanTop = discussBeanTop;
    }

    public DiscussBeanTop getDiscussBeanTop() {
        return discussBeanTop;
    }

    public int getFlag() {
        return flag;
    }

    public String getFirstLevelId() {
        return firstLevelId;
    }

    public void setFirstLevelId(String firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
