/*
 * Turns a JSON payload holding an optional collect record and an optional upvote record into typed
 * objects. The outer constructor looks for two nested objects and builds one nested bean for each
 * one it finds. Each nested bean copies its scalar fields using org.json opt* defaults, so strings
 * come out empty and numbers come out zero rather than null. Each nested bean also turns the
 * optional "imgs" array into a list of ImageBean in array order. An outer field stays null when
 * its key is absent, so callers must null-check both getters.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After parsing, either reference, both, or neither may be set; nothing here ties one to the
 * other.
 */
public class UpOrCollectBean{
    private MessageCollectDTOBean messageCollectDTO;
    private MessageExperiencePraiseDTOBean messageExperiencePraiseDTO;

    /**
     * Every lookup here is an opt* call, which returns null instead of throwing. A missing key and
     * a key holding a non-object value (a string, a number, JSON null) both leave the field null.
     */
    public UpOrCollectBean(JSONObject json) throws JSONException{
        JSONObject jCollectDto = json.optJSONObject("messageCollectDTO");
        if(jCollectDto != null){
            messageCollectDTO = new MessageCollectDTOBean(jCollectDto);
        }

        JSONObject jUpvoteDto = json.optJSONObject("messageExperiencePraiseDTO");
        if(jUpvoteDto != null){
            messageExperiencePraiseDTO = new MessageExperiencePraiseDTOBean(jUpvoteDto);
        }
    }

    public MessageCollectDTOBean getMessageCollectDTO(){
        return messageCollectDTO;
    }

    public MessageExperiencePraiseDTOBean getMessageExperiencePraiseDTO(){
        return messageExperiencePraiseDTO;
    }

    /**
     * Replacing a parsed value with null makes the bean look as if that key had been absent from
     * the JSON.
     */
    public void setMessageCollectDTO(MessageCollectDTOBean messageCollectDTO){
        this.messageCollectDTO = messageCollectDTO;
    }

    public void setMessageExperiencePraiseDTO(MessageExperiencePraiseDTOBean messageExperiencePraiseDTO){
        this.messageExperiencePraiseDTO = messageExperiencePraiseDTO;
    }

    /**
     * 点赞实体
     */
    public static class MessageExperiencePraiseDTOBean{
        private String createId;
        /**
         * Declared as a boxed Long, but the constructor fills it from optLong, so it holds 0
         * rather than null when the key is missing or not numeric.
         */
        private Long createTime;
        private String experienceId;
        private String name;
        private String discussContext;
        private String icon;
        private String videoId;
        private List<ImageBean> imgs;
        private int type;

        /**
         * Every field falls back to a default, so a JSON object with none of these keys still
         * yields a bean with empty strings, createTime and type 0, and an empty image list.
         */
        public MessageExperiencePraiseDTOBean(JSONObject json) throws JSONException{
            // 不会为null的字段
            discussContext = json.optString("discussContext","");
            createId = json.optString("createId","");
            createTime = json.optLong("createTime",0l);
            experienceId = json.optString("experienceId","");
            name = json.optString("name","");
            icon = json.optString("icon","");
            videoId = json.optString("videoId","");

            // 数组
            JSONArray jImgs = json.optJSONArray("imgs");
            // len stays 0 when "imgs" is missing or is not an array. The loop is then skipped and
            // imgs becomes an empty list rather than null.
            int len = 0;
            if(jImgs == null){
                len = 0;
            }else{
                len = jImgs.length();
            }
            imgs = new ArrayList<>(len);
            for(int i = 0; i < len; i++){
                // Elements are converted in array order. optJSONObject gives null for an element
                // that is not an object, and that null is handed to ImageBean unchanged.
                imgs.add(new ImageBean(jImgs.optJSONObject(i)));
            }

            // optInt also accepts a numeric string such as "2"; anything it cannot convert, or a
            // missing key, gives 0.
            type = json.optInt("type",0);
        }

        public String getCreateId(){
            return createId;
        }

        public Long getCreateTime(){
            return createTime;
        }

        public String getDiscussContext(){
            return discussContext;
        }

        public String getExperienceId(){
            return experienceId;
        }

        public String getIcon(){
            return icon;
        }

        public List<ImageBean> getImgs(){
            return imgs;
        }

        public String getName(){
            return name;
        }

        public int getType(){
            return type;
        }

        public String getVideoId(){
            return videoId;
        }

        /**
         * videoId is the only field of this bean that can change after construction; all the
         * others are fixed by the JSON.
         */
        public void setVideoId(String videoId){
            this.videoId = videoId;
        }
    }

    /**
     * 收藏实体
     */
    public static class MessageCollectDTOBean{
        private String collectFileName;
        private String collectId;
        private String createId;
        private Long createTime;
        private String experienceId;
        private String icon;
        private String id;
        private List<ImageBean> imgs;
        /**
         * Like createTime, this is 0 rather than null after JSON parsing, unless setModifyTime
         * later stores null.
         */
        private Long modifyTime;
        private String name;
        /**
         * Kept as the raw string from the JSON; no date parsing happens here, and a missing key
         * gives "".
         */
        private String publishDate;
        private int type;
        private int read;
        private String videoId;

        /**
         * Uses the same default rules as the upvote bean, plus the collect-specific keys; "read"
         * and "type" become 0 when absent.
         */
        public MessageCollectDTOBean(JSONObject json) throws JSONException{
            // 不会为null的字段
            collectFileName = json.optString("collectFileName","");
            collectId = json.optString("collectId","");
            createId = json.optString("createId","");
            createTime = json.optLong("createTime",0l);
            experienceId = json.optString("experienceId","");
            icon = json.optString("icon","");
            id = json.optString("id","");
            modifyTime = json.optLong("modifyTime",0l);
            name = json.optString("name","");
            publishDate = json.optString("publishDate","");
            read = json.optInt("read",0);
            videoId = json.optString("videoId","");

            // 数组
            JSONArray jImgs = json.optJSONArray("imgs");
            int len = 0;
            if(jImgs == null){
                len = 0;
            }else{
                len = jImgs.length();
            }
            // Presized to the array length; when "imgs" is absent, this gives an empty list rather
            // than null.
            imgs = new ArrayList<>(len);
            for(int i = 0; i < len; i++){
                imgs.add(new ImageBean(jImgs.optJSONObject(i)));
            }

            type = json.optInt("type",0);
        }

        public String getCollectFileName(){
            return collectFileName;
        }

        public String getCollectId(){
            return collectId;
        }

        public String getCreateId(){
            return createId;
        }

        public Long getCreateTime(){
            return createTime;
        }

        public String getExperienceId(){
            return experienceId;
        }

        public String getIcon(){
            return icon;
        }

        public String getId(){
            return id;
        }

        public List<ImageBean> getImgs(){
            return imgs;
        }

        public Long getModifyTime(){
            return modifyTime;
        }

        public String getName(){
            return name;
        }

        public String getPublishDate(){
            return publishDate;
        }

        public int getRead(){
            return read;
        }

        public int getType(){
            return type;
        }

        public String getVideoId(){
            return videoId;
        }

        public void setCollectFileName(String collectFileName){
            this.collectFileName = collectFileName;
        }

        public void setCollectId(String collectId){
            this.collectId = collectId;
        }

        public void setCreateId(String createId){
            this.createId = createId;
        }

        public void setCreateTime(Long createTime){
            this.createTime = createTime;
        }

        public void setExperienceId(String experienceId){
            this.experienceId = experienceId;
        }

        public void setIcon(String icon){
            this.icon = icon;
        }

        public void setId(String id){
            this.id = id;
        }

        /**
         * Stores the given reference as is, so a later getImgs returns exactly this list,
         * including null if null was passed.
         */
        public void setImgs(List<ImageBean> imgs){
            this.imgs = imgs;
        }

        public void setModifyTime(Long modifyTime){
            this.modifyTime = modifyTime;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setPublishDate(String publishDate){
            this.publishDate = publishDate;
        }

        public void setRead(int read){
            this.read = read;
        }

        public void setVideoId(String videoId){
            this.videoId = videoId;
        }
    }

}
