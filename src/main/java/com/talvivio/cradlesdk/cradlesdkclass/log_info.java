package com.talvivio.cradlesdk.cradlesdkclass;

public class log_info {
    public int fileId;
    public String rId;//ring ID which the log come from
    public String uId;//user ID which the log come from
    public long size; //The size of the file
    public long createTime;//the time when create time of the file

    public long startTime;
    public long endTime;
    public long duration;
    public String filePath;//file path to the File.

    /**
     * -1 and empty strings are the unset markers isValid looks for, so a real value of -1 reads as
     * unset.
     */
    public log_info(){
        fileId = -1;
        rId = "";
        uId = "";
        size = -1;
        createTime = -1;
        startTime = -1;
        endTime = -1;
        duration = -1;
        filePath = "";
    }

    // Valid only when every field except filePath has been set
    public boolean isValid(){
        // A null rId or uId throws NullPointerException here rather than returning false.
        if(fileId == -1)    return false;
        else if(rId.equals(""))       return false;
        else if(uId.equals(""))       return false;
        else if(size == -1) return false;
        else if(createTime == -1 )   return false;
        else if(startTime == -1)   return false;
        else if(endTime == -1)     return false;
        else if(duration == -1)    return false;

        return true;
    }



}
