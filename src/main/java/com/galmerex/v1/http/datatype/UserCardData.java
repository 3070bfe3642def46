/*
 * Holds one recommended member's card: a boolean error and msg give the outcome, and the member's
 * names, account details, credit and weekly counts are kept as text.
 */
package com.galmerex.v1.http.datatype;

/**
 * 推荐会员的名片；position和level已换成名字
 */
public class UserCardData {
    /**
     * A primitive boolean, so it reads false unless setError(true) is called; msg carries the
     * message text that goes with it.
     */
    private boolean error;
    private String msg;
    private String positionName;
    private String levelName;
    private String id;
    private String username;
    private String realname;
    private String nickname;
    /**
     * recommendname and parentusername are two fields set independently; neither is derived from
     * the other here.
     */
    private String recommendname;
    private String parentusername;
    /**
     * If pic holds only a file name, StringUtils.isImageURL can turn it into a full image address.
     */
    private String pic;
    /**
     * credit, weekpyramid and weeksupplier are text, not numbers, so any sum or comparison must
     * parse them first and handle null or non-numeric values.
     */
    private String credit;
    private String weekpyramid;
    private String weeksupplier;
    /**
     * email and tel are plain text, with no format check.
     */
    private String email;
    private String tel;
    /**
     * created is kept as the text received, with no date parsing.
     */
    private String created;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getPositionName() { return positionName; }
    public void setPositionName(String positionName) { this.positionName = positionName; }
    public String getLevelName() { return levelName; }
    public void setLevelName(String levelName) { this.levelName = levelName; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRecommendname() { return recommendname; }
    public void setRecommendname(String recommendname) { this.recommendname = recommendname; }
    public String getParentusername() { return parentusername; }
    public void setParentusername(String parentusername) { this.parentusername = parentusername; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getCredit() { return credit; }
    public void setCredit(String credit) { this.credit = credit; }
    public String getWeekpyramid() { return weekpyramid; }
    public void setWeekpyramid(String weekpyramid) { this.weekpyramid = weekpyramid; }
    public String getWeeksupplier() { return weeksupplier; }
    public void setWeeksupplier(String weeksupplier) { this.weeksupplier = weeksupplier; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
}
