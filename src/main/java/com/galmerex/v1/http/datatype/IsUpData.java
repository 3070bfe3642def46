/*
 * Holds the reply listing upgraded referral members: a boolean error flag, a message, an int total
 * and the list of IsUpEntity records. Each entity stores text fields, with getters only for id,
 * username, positionName, levelName and pic.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 已升级的推荐会员列表；totle是总数
 */
public class IsUpData {
    private boolean error;
    private String msg;
    /**
     * Defaults to 0 when never set and is set apart from the list, so it need not equal the list's
     * size.
     */
    private int totle;
    private List<IsUpEntity> isUpEntityList;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getTotle() { return totle; }
    public void setTotle(int totle) { this.totle = totle; }
    public List<IsUpEntity> getIsUpEntityList() { return isUpEntityList; }
    public void setIsUpEntityList(List<IsUpEntity> isUpEntityList) { this.isUpEntityList = isUpEntityList; }

    /**
     * position和level已换成名字
     */
    public static class IsUpEntity {
        private String id;
        private String username;
        private String positionName;
        private String levelName;
        private String pic;
        private String email;
        private String tel;
        /**
         * Kept as text with a setter but no getter, like email, tel and created.
         */
        private String performance;
        private String created;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPositionName() { return positionName; }
        public void setPositionName(String positionName) { this.positionName = positionName; }
        public String getLevelName() { return levelName; }
        public void setLevelName(String levelName) { this.levelName = levelName; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public void setEmail(String email) { this.email = email; }
        public void setTel(String tel) { this.tel = tel; }
        public void setPerformance(String performance) { this.performance = performance; }
        public void setCreated(String created) { this.created = created; }
    }
}
