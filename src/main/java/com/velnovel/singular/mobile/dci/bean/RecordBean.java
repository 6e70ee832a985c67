/*
 * Holds one measurement record as a flat set of boxed fields, most of them integers scaled so that
 * a decimal reading fits in an Integer, and builds such records from a server JSON history object.
 * jsonToRecordBean reads each key and scales weight and temperature through RangeBean's rates. It
 * also attaches a FileInfo describing the server file, and picks a capabilities string and file
 * version depending on whether the server sent a measure ability. getShowRate gives the factor
 * between a stored integer and its displayed value. The getters, setters and constructors only
 * read and write fields.
 */
package com.velnovel.singular.mobile.dci.bean;

import android.text.TextUtils;
import android.util.Log;

import com.velnovel.singular.mobile.dci.common.utils.TimeTool;
import com.velnovel.singular.mobile.dci.file.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordBean {
    /**
     * Local row id; jsonToRecordBean leaves it null, while the server's own record id goes into
     * historyId as a string.
     */
    public Long id;

    /**
     * Set only when the JSON carries measuredStartTime, so it can stay null for server records.
     */
    public String startTime;

    /**
     * Holds the TimeTool-formatted form of the JSON endTime string; the same raw string also
     * yields lastViewTime.
     */
    public String endTime;
    /**
     * Kept as the JSON Double without scaling, unlike weight and temperature.
     */
    public Double height;
    public String historyId;
    public Long userId;
    public Long virtualUserId;
    public Integer visitId;
    public Integer spo2;
    public String location;
    public Integer sis;
    public Integer dia;
    public Integer map;
    public Integer heartRate;
    public Integer ph;
    public Integer hgb;
    public Integer hct;
    public Integer rbc;
    public Integer co;
    public Integer pco2;
    public Integer po2;
    public Integer hba1c;
    public Integer o2;
    public Integer co2;
    public Integer sv;
    public Integer bv;
    public Integer cbg;
    /**
     * In jsonToRecordBean, value 5 selects its own default capabilities string when the server
     * sends no measure ability.
     */
    public Integer deviceType;
    public Integer duration;
    public Integer count;
    public Long createrId;
    public Long sourceUserId;
    public String createTime;
    /**
     * Stored as the JSON weight multiplied by RangeBean's weight rate and cut to an int by the
     * cast.
     */
    public Integer weight;
    /**
     * 365 is default_temperature 36.5 scaled by ten; jsonToRecordBean always overwrites it, either
     * from the JSON or from default_temperature.
     */
    public Integer temperature = 365;
    public Integer isShare;
    /**
     * Starts at 0 and is replaced only when the JSON has an isDel key.
     */
    public Integer isDel = 0;
    /**
     * jsonToRecordBean sets this to 1 for every record it builds from server JSON.
     */
    public Integer isUpload;
    /**
     * Derived by TimeTool.getTime from the raw JSON endTime string, not from the formatted endTime
     * field.
     */
    public Long lastViewTime;
    public Long fileId;
    public Integer wbc;
    public Integer plt;
    public Integer k;
    public Integer na;
    public Integer ca;
    public Integer cl;
    public Integer tbili;
    public Integer alb;
    public Integer hpi;
    public Integer blvct;
    public Integer hco3;
    public Integer svo2;
    /**
     * Either the server's measureAbility string (fileVersion 2) or a fixed default chosen by
     * device type (fileVersion 1).
     */
    public String capabilities;
    public String localRawFile;
    /**
     * Built fresh by jsonToRecordBean, carrying the JSON fileId as its web id; the fileId field of
     * this record is not set there.
     */
    public FileInfo tempHistoryFile;
    public Integer fileVersion;

    /**
     * Used when the JSON has no temperature key, and scaled the same way as a received
     * temperature.
     */
    public static final float default_temperature = 36.5f;
    /**
     * Scale factors returned by getShowRate.
     */
    public static final float RATE1 = 1.0f;
    public static final float RATE10 = 10.0f;
    public static final float RATE100 = 100.0f;


    // Scale factor between the stored integer value and the displayed value of a parameter
    public static float getShowRate(String param) {
        // The string switch matches exact keys such as heart_rate; a null param throws
        // NullPointerException, and any unlisted key falls through to RATE1.
        switch (param) {
            case "ph":
            case "hct":
            case "rbc":
                // For example, a stored ph of 740 and a displayed 7.40 differ by this factor of
                // 100.
                return RATE100;

            case "hgb":
            case "hba1c":
            case "co":
            case "sv":
            case "o2":
                return RATE10;

            case "heart_rate":
            case "spo2":
            case "sis":
            case "dia":
            case "map":
            case "cbg":
            case "pco2":
            case "po2":
            case "co2":
            case "bv":
                // These explicit cases return the same value as the default branch below.
                return RATE1;
            default:
                return RATE1;
        }


    }

    /**
     * Builds a record from one server history object for the given user. Keys read with get alone
     * are required: get throws JSONException when one is absent, and the catch below then returns
     * null. Optional keys are checked with has first. Each cast assumes the JSON value already has
     * that Java type; a value of another type, or a JSON null, throws ClassCastException, which is
     * not caught here.
     */
    public static RecordBean jsonToRecordBean(JSONObject historyObject, long userId) {
        //这里根据json中key来转成RecordBean
        RecordBean recordBean = new RecordBean();
        try {
            FileInfo fileInfo = new FileInfo();
            // Parsing through toString accepts a numeric or a string JSON value; non-numeric text
            // throws NumberFormatException.
            fileInfo.setFileWebId(Long.valueOf(historyObject.get("fileId").toString()));
            fileInfo.setUserId(userId);
            // Every file description built from server history here gets type 2.
            fileInfo.setType(2);
            recordBean.setIsUpload(1);
            // duration is required; a missing key ends the method with null.
            recordBean.setDuration((Integer) historyObject.get("duration"));
            if (historyObject.has("count")) {
                recordBean.setCount((Integer) historyObject.get("count"));
            }
            if (historyObject.has("location")) {
                recordBean.setLocation((String) historyObject.get("location"));
            }
            if (historyObject.has("height")) {
                recordBean.setHeight((Double) historyObject.get("height"));
            }
            if (historyObject.has("weight")) {
                // Weight is scaled and then truncated, e.g. 65.37 at a rate of 10 gives 653.7 and
                // is stored as 653. A weight written without a decimal point parses as an Integer
                // and fails the Double cast.
                recordBean.setWeight((int) ((Double) historyObject.get("weight") * RangeBean.getShowRate("weight")));
                // Logs the raw weight and, on the next line, the scaled value that was just
                // stored.
                Log.i("historyObject: ", historyObject.get("weight") + "");
                Log.i("historyObject2: ", ((int) ((Double) historyObject.get("weight") * RangeBean.getShowRate("weight"))) + "");
            }
            if (historyObject.has("temperature")) {
                // A received temperature is scaled the same way as weight.
                recordBean.setTemperature((int) ((Double) historyObject.get("temperature") * RangeBean.getShowRate("temperature")));
            } else {
                // A missing temperature falls back to default_temperature at the same rate, so the
                // stored value uses the same units either way.
                recordBean.setTemperature((int) (default_temperature * RangeBean.getShowRate("temperature")));
            }
            // toString turns the server id into historyId whatever its JSON type.
            recordBean.setHistoryId(historyObject.get("id").toString());
            recordBean.setUserId(userId);
            // These vital-sign keys are all required and must already be JSON integers.
            recordBean.setSpo2((Integer) historyObject.get("spo2"));
            recordBean.setSis((Integer) historyObject.get("sis"));
            recordBean.setDia((Integer) historyObject.get("dia"));
            recordBean.setMap((Integer) historyObject.get("map"));
            recordBean.setHeartRate((Integer) historyObject.get("heartRate"));
            recordBean.setPh((Integer) historyObject.get("ph"));
            recordBean.setHgb((Integer) historyObject.get("hgb"));
            recordBean.setHct((Integer) historyObject.get("hct"));
            recordBean.setRbc((Integer) historyObject.get("rbc"));
            recordBean.setCo((Integer) historyObject.get("co"));
            recordBean.setPco2((Integer) historyObject.get("pco2"));
            recordBean.setPo2((Integer) historyObject.get("po2"));
            recordBean.setHba1c((Integer) historyObject.get("hba1c"));
            recordBean.setO2((Integer) historyObject.get("o2"));
            recordBean.setCo2((Integer) historyObject.get("co2"));
            recordBean.setSv((Integer) historyObject.get("sv"));
            recordBean.setBv((Integer) historyObject.get("bv"));
            recordBean.setCbg((Integer) historyObject.get("cbg"));
            // The raw endTime string is read once and feeds two TimeTool calls, one for the
            // displayed endTime and one for lastViewTime.
            String loginTimeStr_ = (String) historyObject.get("endTime");
            recordBean.setEndTime(TimeTool.getFormatStr(loginTimeStr_));
            recordBean.setLastViewTime(TimeTool.getTime(loginTimeStr_));
            // createTime is copied as the server's string without reformatting.
            recordBean.setCreateTime((String) historyObject.get("createTime"));
            recordBean.setDeviceType((Integer) historyObject.get("deviceType"));
            if (historyObject.has("createrId")) {
                // Parsed through toString like fileId, so a string or a number both work.
                recordBean.setCreaterId(Long.valueOf(historyObject.get("createrId").toString()));
            }
            if (historyObject.has("measuredStartTime")) {
                // The server key measuredStartTime fills the startTime field.
                recordBean.setStartTime((String) historyObject.get("measuredStartTime"));
            }
            if (historyObject.has("isDel")) {
                // Only overrides the default of 0 when the server sends the key.
                recordBean.setIsDel((Integer) historyObject.get("isDel"));
            }
            // The FileInfo is attached only after all required keys before it have been read.
            recordBean.setTempHistoryFile(fileInfo);

            //补充字段
            recordBean.setWbc((Integer) historyObject.get("wbc"));
            recordBean.setPlt((Integer) historyObject.get("plt"));
            recordBean.setK((Integer) historyObject.get("k"));
            recordBean.setNa((Integer) historyObject.get("na"));
            recordBean.setCa((Integer) historyObject.get("ca"));
            recordBean.setCl((Integer) historyObject.get("cl"));
            // The JSON key differs from the field name here and on a few lines below: bili feeds
            // tbili, bloodvelocity feeds blvct and bicarbonate feeds hco3.
            recordBean.setTbili((Integer) historyObject.get("bili"));
            recordBean.setAlb((Integer) historyObject.get("alb"));
            recordBean.setHpi((Integer) historyObject.get("hpi"));
            recordBean.setBlvct((Integer) historyObject.get("bloodvelocity"));
            recordBean.setHco3((Integer) historyObject.get("bicarbonate"));
            recordBean.setSvo2((Integer) historyObject.get("svo2"));


            // measureAbility is required, so a missing key returns null from the method; the check
            // below also catches the text null, in any letter case, sent as a string.
            String measure_ability_str = (String) historyObject.get("measureAbility");

            Integer file_version;
            String cap_str;

            // Without a measure ability from the server, fall back to default capabilities per device type
            if (TextUtils.isEmpty(measure_ability_str) || measure_ability_str.equalsIgnoreCase("null")) {
                file_version = 1;
                // Device type 5 gets a different fixed default from every other type; the strings
                // are used exactly as written.
                if (recordBean.getDeviceType() == 5) {
                    cap_str = "0101010100010101010101010101010101010000000000000000000000000000";
                } else {
                    cap_str = "0101010100000000000000000000000000000000000000000000000000000000";
                }
            } else {
                // A server-supplied ability string marks the record as file version 2 and is
                // stored unchanged.
                file_version = 2;
                cap_str = measure_ability_str;
            }
            recordBean.setCapabilities(cap_str);
            // Capabilities and fileVersion are always set together, so version 1 always pairs with
            // a default string.
            recordBean.setFileVersion(file_version);

            if (historyObject.has("sourceUserId")) {
                // Parsed through toString like the other id fields.
                recordBean.setSourceUserId(Long.valueOf(historyObject.get("sourceUserId").toString()));
            }

            return recordBean;
        } catch (JSONException e) {
            // Any missing required key ends here; the partly filled record is dropped and the
            // caller receives null.
            e.printStackTrace();
            return null;
        }

    }

    public Integer getAlb() {
        return this.alb;
    }

    public Integer getBlvct() {
        return this.blvct;
    }

    public Integer getBv() {
        return this.bv;
    }

    public Integer getCa() {
        return this.ca;
    }

    public String getCapabilities() {
        return this.capabilities;
    }

    public Integer getCbg() {
        return this.cbg;
    }

    public Integer getCl() {
        return this.cl;
    }

    public Integer getCo() {
        return this.co;
    }

    public Integer getCo2() {
        return this.co2;
    }

    public Integer getCount() {
        return this.count;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Long getCreaterId() {
        return this.createrId;
    }

    public Integer getDeviceType() {
        return this.deviceType;
    }

    public Integer getDia() {
        return this.dia;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Long getFileId() {
        return this.fileId;
    }

    public Integer getFileVersion() {
        return this.fileVersion;
    }

    public Integer getHba1c() {
        return this.hba1c;
    }

    public Integer getHco3() {
        return this.hco3;
    }

    public Integer getHct() {
        return this.hct;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public Double getHeight() {
        return this.height;
    }

    public Integer getHgb() {
        return this.hgb;
    }

    public String getHistoryId() {
        return this.historyId;
    }

    public Integer getHpi() {
        return this.hpi;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getIsDel() {
        return this.isDel;
    }

    public Integer getIsShare() {
        return this.isShare;
    }

    public Integer getIsUpload() {
        return this.isUpload;
    }

    public Integer getK() {
        return this.k;
    }

    public Long getLastViewTime() {
        return this.lastViewTime;
    }

    public String getLocalRawFile() {
        return localRawFile;
    }

    public String getLocation() {
        return this.location;
    }

    public Integer getMap() {
        return this.map;
    }

    public Integer getNa() {
        return this.na;
    }

    public Integer getO2() {
        return this.o2;
    }

    public Integer getPco2() {
        return this.pco2;
    }

    public Integer getPh() {
        return this.ph;
    }

    public Integer getPlt() {
        return this.plt;
    }

    public Integer getPo2() {
        return this.po2;
    }

    public Integer getRbc() {
        return this.rbc;
    }

    public Integer getSis() {
        return this.sis;
    }

    public Long getSourceUserId() {
        return this.sourceUserId;
    }

    public Integer getSpo2() {
        return this.spo2;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public Integer getSv() {
        return this.sv;
    }

    public Integer getSvo2() {
        return this.svo2;
    }

    public Integer getTbili() {
        return this.tbili;
    }

    public FileInfo getTempHistoryFile() {
        return tempHistoryFile;
    }

    public Integer getTemperature() {
        return this.temperature;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Long getVirtualUserId() {
        return this.virtualUserId;
    }

    public Integer getVisitId() {
        return this.visitId;
    }

    public Integer getWbc() {
        return this.wbc;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setAlb(Integer alb) {
        this.alb = alb;
    }

    public void setBlvct(Integer blvct) {
        this.blvct = blvct;
    }

    public void setBv(Integer bv) {
        this.bv = bv;
    }

    public void setCa(Integer ca) {
        this.ca = ca;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setCbg(Integer cbg) {
        this.cbg = cbg;
    }

    public void setCl(Integer cl) {
        this.cl = cl;
    }

    public void setCo(Integer co) {
        this.co = co;
    }

    public void setCo2(Integer co2) {
        this.co2 = co2;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = createrId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDia(Integer dia) {
        this.dia = dia;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public void setFileVersion(Integer fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setHba1c(Integer hba1c) {
        this.hba1c = hba1c;
    }

    public void setHco3(Integer hco3) {
        this.hco3 = hco3;
    }

    public void setHct(Integer hct) {
        this.hct = hct;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setHgb(Integer hgb) {
        this.hgb = hgb;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setHpi(Integer hpi) {
        this.hpi = hpi;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDel(Integer isDel) {
        this.isDel = isDel;
    }

    public void setIsShare(Integer isShare) {
        this.isShare = isShare;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public void setK(Integer k) {
        this.k = k;
    }

    public void setLastViewTime(Long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public void setLocalRawFile(String localRawFile) {
        this.localRawFile = localRawFile;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMap(Integer map) {
        this.map = map;
    }

    public void setNa(Integer na) {
        this.na = na;
    }

    public void setO2(Integer o2) {
        this.o2 = o2;
    }

    public void setPco2(Integer pco2) {
        this.pco2 = pco2;
    }

    public void setPh(Integer ph) {
        this.ph = ph;
    }

    public void setPlt(Integer plt) {
        this.plt = plt;
    }

    public void setPo2(Integer po2) {
        this.po2 = po2;
    }

    public void setRbc(Integer rbc) {
        this.rbc = rbc;
    }

    public void setSis(Integer sis) {
        this.sis = sis;
    }

    public void setSourceUserId(Long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setSpo2(Integer spo2) {
        this.spo2 = spo2;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSv(Integer sv) {
        this.sv = sv;
    }

    public void setSvo2(Integer svo2) {
        this.svo2 = svo2;
    }

    public void setTbili(Integer tbili) {
        this.tbili = tbili;
    }

    public void setTempHistoryFile(FileInfo tempHistoryFile) {
        this.tempHistoryFile = tempHistoryFile;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVirtualUserId(Long virtualUserId) {
        this.virtualUserId = virtualUserId;
    }

    public void setVisitId(Integer visitId) {
        this.visitId = visitId;
    }

    public void setWbc(Integer wbc) {
        this.wbc = wbc;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints values in their stored form, so scaled fields show as integers, e.g.
        // temperature=365; sourceUserId is not included.
        return "RecordBean{" +
                "id=" + id +
                ", historyId='" + historyId + '\'' +
                ", userId=" + userId +
                ", virtualUserId=" + virtualUserId +
                ", visitId=" + visitId +
                ", spo2=" + spo2 +
                ", sis=" + sis +
                ", dia=" + dia +
                ", map=" + map +
                ", heartRate=" + heartRate +
                ", ph=" + ph +
                ", hgb=" + hgb +
                ", hct=" + hct +
                ", rbc=" + rbc +
                ", co=" + co +
                ", pco2=" + pco2 +
                ", po2=" + po2 +
                ", hba1c=" + hba1c +
                ", o2=" + o2 +
                ", co2=" + co2 +
                ", sv=" + sv +
                ", bv=" + bv +
                ", cbg=" + cbg +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", deviceType=" + deviceType +
                ", duration=" + duration +
                ", count=" + count +
                ", createrId=" + createrId +
                ", createTime='" + createTime + '\'' +
                ", location='" + location + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", temperature=" + temperature +
                ", isShare=" + isShare +
                ", isDel=" + isDel +
                ", isUpload=" + isUpload +
                ", lastViewTime=" + lastViewTime +
                ", fileId=" + fileId +
                ", wbc=" + wbc +
                ", plt=" + plt +
                ", k=" + k +
                ", na=" + na +
                ", ca=" + ca +
                ", cl=" + cl +
                ", tbili=" + tbili +
                ", alb=" + alb +
                ", hpi=" + hpi +
                ", blvct=" + blvct +
                ", hco3=" + hco3 +
                ", svo2=" + svo2 +
                ", capabilities='" + capabilities + '\'' +
                ", localRawFile='" + localRawFile + '\'' +
                ", tempHistoryFile=" + tempHistoryFile +
                ", fileVersion=" + fileVersion +
                '}';
    }

    /**
     * Leaves every field null except temperature (365) and isDel (0) from their initializers.
     */
    public RecordBean() {
    }

    public RecordBean(Long id) {
        this.id = id;
    }

    /**
     * weight and temperature are primitive ints here, so they can never be null; the supplementary
     * values, capabilities, localRawFile, tempHistoryFile, fileVersion and sourceUserId stay null,
     * and a null isDel overrides the default 0.
     */
    public RecordBean(Long id, String historyId, Long userId, Long virtualUserId, Integer visitId, Integer spo2,
            Integer sis, Integer dia, Integer map, Integer heartRate, Integer ph, Integer hgb, Integer hct, Integer rbc,
            Integer co, Integer pco2, Integer po2, Integer hba1c, Integer o2, Integer co2, Integer sv, Integer bv,
            Integer cbg, String startTime, String endTime, Integer deviceType, Integer duration, Integer count,
            Long createrId, String createTime, String location, Double height, int weight, int temperature,
            Integer isShare, Integer isDel, Integer isUpload, Long lastViewTime, Long fileId) {
        this.id = id;
        this.historyId = historyId;
        this.userId = userId;
        this.virtualUserId = virtualUserId;
        this.visitId = visitId;
        this.spo2 = spo2;
        this.sis = sis;
        this.dia = dia;
        this.map = map;
        this.heartRate = heartRate;
        this.ph = ph;
        this.hgb = hgb;
        this.hct = hct;
        this.rbc = rbc;
        this.co = co;
        this.pco2 = pco2;
        this.po2 = po2;
        this.hba1c = hba1c;
        this.o2 = o2;
        this.co2 = co2;
        this.sv = sv;
        this.bv = bv;
        this.cbg = cbg;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceType = deviceType;
        this.duration = duration;
        this.count = count;
        this.createrId = createrId;
        this.createTime = createTime;
        this.location = location;
        this.height = height;
        this.weight = weight;
        this.temperature = temperature;
        this.isShare = isShare;
        this.isDel = isDel;
        this.isUpload = isUpload;
        this.lastViewTime = lastViewTime;
        this.fileId = fileId;
    }


}
