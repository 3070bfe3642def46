/*
 * Carries a reply listing recommended members who have not upgraded: error and msg give the
 * outcome, totel the count and noUpEntities the entries, each written by its own setter.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 未升级的推荐会员列表；totel是总数
 */
public class NoUpData {
    private boolean error;
    private String msg;
    /**
     * An int, so it reads 0 until setTotel is called.
     */
    private int totel;
    /**
     * Stays null until setNoUpEntities runs, and the getter hands back that same list object
     * rather than a copy.
     */
    private List<NoUpEntity> noUpEntities;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getTotel() { return totel; }
    public void setTotel(int totel) { this.totel = totel; }
    public List<NoUpEntity> getNoUpEntities() { return noUpEntities; }
    public void setNoUpEntities(List<NoUpEntity> noUpEntities) { this.noUpEntities = noUpEntities; }

    /**
     * One member entry; every value, created included, is kept as the text received.
     */
    public static class NoUpEntity {
        private String id;
        private String username;
        private String pic;
        private String email;
        private String tel;
        private String realname;
        private String created;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public void setEmail(String email) { this.email = email; }
        public void setTel(String tel) { this.tel = tel; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
    }
}
