/*
 * Holds one file record as a mutable bean whose eleven fields are public and also reachable
 * through matching getters and setters. Instances are built empty, with only an id, or with every
 * field at once. No method checks or converts values, so whatever a caller stores, null included,
 * comes back unchanged from the getter and shows up in toString.
 */
package com.velnovel.singular.mobile.dci.file;

public class FileInfo {
    /**
     * Boxed Long and Integer types let every field hold null, which is how an unset value appears;
     * the no-argument constructor leaves all of them null.
     */
    public Long id;
    public Long fileWebId;//文件所在系统位置的ID
    public Long userId;//用户Id
    public String name;//文件名字
    public String path;//文件路径
    public Long size;//文件大小
    public Integer type;//文件类型
    public String createTime;//文件创建时间
    public Integer status;//状态
    public String url;//平台Url
    public Long lastUseTime;//最后使用的时间戳

    public String getCreateTime() {
        return this.createTime;
    }

    public Long getFileWebId() {
        return this.fileWebId;
    }

    public Long getId() {
        return this.id;
    }

    public Long getLastUseTime() {
        return this.lastUseTime;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public Long getSize() {
        return this.size;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileWebId(Long fileWebId) {
        this.fileWebId = fileWebId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUseTime(Long lastUseTime) {
        this.lastUseTime = lastUseTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Joins every field in declaration order, printing null fields as the text null. userId, size,
     * createTime and status are wrapped in single quotes and the rest are not, so userId 7 and
     * size 1024 print as userId='7' and size='1024'.
     */
    public String toString() {
        return "FileInfo{id=" + this.id + ", fileWebId=" + this.fileWebId + ", userId='" + this.userId + "', name=" + this.name + ", path=" + this.path + ", size='" + this.size + "', type=" + this.type + ", createTime='" + this.createTime + "', status='" + this.status + "', url=" + this.url + ", lastUseTime=" + this.lastUseTime + '}';
    }

    public FileInfo() {
    }

    /**
     * Sets only the id; the other ten fields stay null until assigned.
     */
    public FileInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order, so same-typed arguments such as the four Long
     * values, or name and path, are told apart only by position.
     */
    public FileInfo(Long id, Long fileWebId, Long userId, String name, String path, Long size, Integer type, String createTime, Integer status, String url, Long lastUseTime) {
        this.id = id;
        this.fileWebId = fileWebId;
        this.userId = userId;
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
        this.createTime = createTime;
        this.status = status;
        this.url = url;
        this.lastUseTime = lastUseTime;
    }
}
