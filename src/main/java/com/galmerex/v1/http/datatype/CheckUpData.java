/*
 * Holds one page of members awaiting review, the paging numbers, a boolean error flag and a
 * message. Each CheckUpEntity in the list is a group of text fields, with getters for all of them
 * except realname.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 待审核的会员列表和分页
 */
public class CheckUpData {
    private boolean error;
    private String msg;
    private List<CheckUpEntity> checkUpEntities;
    /**
     * Spelled totel and kept as text, while totalPage, pageSize and page are ints; it has a setter
     * but no getter.
     */
    private String totel;
    /**
     * The int paging fields default to 0, so a reply that never sets them reads as zero total
     * pages.
     */
    private int totalPage;
    private int pageSize;
    private int page;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<CheckUpEntity> getCheckUpEntities() { return checkUpEntities; }
    /**
     * The list reference is stored as given, so later changes to the caller's list also show
     * through getCheckUpEntities.
     */
    public void setCheckUpEntities(List<CheckUpEntity> checkUpEntities) { this.checkUpEntities = checkUpEntities; }
    public void setTotel(String totel) { this.totel = totel; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setPage(int page) { this.page = page; }

    public static class CheckUpEntity {
        private String id;
        private String username;
        private String pic;
        private String realname;
        private String created;
        private String tel;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public void setRealname(String realname) { this.realname = realname; }
        public String getCreated() { return created; }
        public void setCreated(String created) { this.created = created; }
        public String getTel() { return tel; }
        public void setTel(String tel) { this.tel = tel; }
    }
}
