/*
 * Holds the version check reply. NextversionData extends NowversionData, so both share the same
 * version fields and only the next version adds downurl.
 */
package com.galmerex.v1.http.datatype;

/**
 * 版本检查的回复：当前版本和可选的下一版本（没有时为null）
 */
public class VersionAllData {
    private String error;
    private NextversionData nextversion;
    private NowversionData nowversion;

    /**
     * Each call replaces all three fields, so a null nextversion clears any earlier one.
     */
    public void setData(String error, NextversionData nextversion, NowversionData nowversion) {
        this.error = error;
        this.nextversion = nextversion;
        this.nowversion = nowversion;
    }

    public static class NowversionData {
        /**
         * All eight values, version included, are text; comparing versions means parsing first,
         * because text order puts "10" before "9".
         */
        private String createtime, id, edituser, adduser, modify, type, info, version;

        public void setCreatetime(String createtime) { this.createtime = createtime; }
        public void setId(String id) { this.id = id; }
        public void setEdituser(String edituser) { this.edituser = edituser; }
        public void setAdduser(String adduser) { this.adduser = adduser; }
        public void setModify(String modify) { this.modify = modify; }
        public void setType(String type) { this.type = type; }
        public void setInfo(String info) { this.info = info; }
        public void setVersion(String version) { this.version = version; }
    }

    /**
     * 比当前版本多一个下载地址
     */
    public static class NextversionData extends NowversionData {
        private String downurl;

        public void setDownurl(String downurl) { this.downurl = downurl; }
    }
}
