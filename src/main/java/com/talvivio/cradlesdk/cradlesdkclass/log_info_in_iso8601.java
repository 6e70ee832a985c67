package com.talvivio.cradlesdk.cradlesdkclass;

/***
 * In this class, the time data are kept as iso8601 strings.
 * the function is the same with log_info.java
 */
public class log_info_in_iso8601 {
    public int fileId;
    public String rId;//ring ID which the log come from
    public String uId;//user ID which the log come from
    public long size; //The size of the file
    public String createTime;//the time when create time of the file

    public String startTime;
    public String endTime;

    public long duration;
    public String filePath;//file path to the File.
    public int timeZoneInMinute;

    /**
     * Times start as empty strings, which isValid treats as unset.
     */
    public log_info_in_iso8601(){
        fileId = -1;
        rId = "";
        uId = "";
        size = -1;
        createTime = "";
        startTime = "";
        endTime = "";
        duration = -1;
        filePath = "";
        // Integer.MAX_VALUE marks the time zone as unset, because 0 is a real UTC offset.
        timeZoneInMinute = Integer.MAX_VALUE;
    }

    /**
     * Same checks as log_info, plus the time zone; filePath is never checked, and a null string
     * field throws.
     */
    public boolean isValid(){
        if(fileId == -1)    return false;
        else if(rId.equals(""))       return false;
        else if(uId.equals(""))       return false;
        else if(size == -1) return false;
        else if(createTime.equals("") )   return false;
        else if(startTime.equals(""))   return false;
        else if(endTime.equals(""))     return false;
        else if(duration == -1)    return false;
        else if(timeZoneInMinute == Integer.MAX_VALUE) return false;
        return true;
    }

}
