/*
 * Carries one evaluation result as plain fields: relevance values and messages, several point
 * scores with their level strings, and a combined credit score with a level and a message. Setters
 * store values unchanged, so levels and messages are never derived from the scores here, and
 * whatever fills the bean must keep them consistent. Int scores default to 0 and strings to null,
 * so an unset score reads the same as a real score of 0.
 */
package com.lorsanix.zs119.moduleXfpg.bean;

import java.io.Serializable;

public class XfPxMainBean implements Serializable {

    private String name;

    /**
     * Held as a String, unlike the int scores below, so it carries whatever text the caller
     * supplies, numeric or not.
     */
    private String xgPoint;//相关性得分

    private String xgLevel;//相关性得分对应水平

    private String xgMsg;//相关性评价信息

    /**
     * An int here, while PxpgHistoryTable.MonthRow keeps the same-named value as a String, so
     * moving values between the two needs a parse or a format.
     */
    private int cpPoint;//测评得分

    private String cpLevel;//测评得分对应水平

    private int glrPoint;//管理绩效

    private String glrLevel;//评级

    private int ygPoint;//员工测试

    private String ygLevel;//员工测试得分对应水平

    private String cpMsg;//测评信息

    /**
     * Accessors keep the fields' mixed underscore and case spellings, such as getGrl_point and
     * getZh_Point, so any code that maps properties by getter name sees exactly those forms.
     */
    private int grl_point;//个人履历

    private int qyxx_point;//企业信息

    private int zh_Point;//信用综合分

    private String zh_Level;//信用综合得分对应水平

    private String zh_Msg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXgPoint() {
        return xgPoint;
    }

    public void setXgPoint(String xgPoint) {
        this.xgPoint = xgPoint;
    }

    public String getXgLevel() {
        return xgLevel;
    }

    public void setXgLevel(String xgLevel) {
        this.xgLevel = xgLevel;
    }

    public String getXgMsg() {
        return xgMsg;
    }

    public void setXgMsg(String xgMsg) {
        this.xgMsg = xgMsg;
    }

    public int getCpPoint() {
        return cpPoint;
    }

    public void setCpPoint(int cpPoint) {
        this.cpPoint = cpPoint;
    }

    public String getCpLevel() {
        return cpLevel;
    }

    public void setCpLevel(String cpLevel) {
        this.cpLevel = cpLevel;
    }

    public int getGlrPoint() {
        return glrPoint;
    }

    public void setGlrPoint(int glrPoint) {
        this.glrPoint = glrPoint;
    }

    public String getGlrLevel() {
        return glrLevel;
    }

    public void setGlrLevel(String glrLevel) {
        this.glrLevel = glrLevel;
    }

    public int getYgPoint() {
        return ygPoint;
    }

    public void setYgPoint(int ygPoint) {
        this.ygPoint = ygPoint;
    }

    public String getYgLevel() {
        return ygLevel;
    }

    public void setYgLevel(String ygLevel) {
        this.ygLevel = ygLevel;
    }

    public String getCpMsg() {
        return cpMsg;
    }

    public void setCpMsg(String cpMsg) {
        this.cpMsg = cpMsg;
    }

    public int getZh_Point() {
        return zh_Point;
    }

    public void setZh_Point(int zh_Point) {
        this.zh_Point = zh_Point;
    }

    public String getZh_Level() {
        return zh_Level;
    }

    public void setZh_Level(String zh_Level) {
        this.zh_Level = zh_Level;
    }

    public String getZh_Msg() {
        return zh_Msg;
    }

    public void setZh_Msg(String zh_Msg) {
        this.zh_Msg = zh_Msg;
    }

    public int getQyxx_point() {
        return qyxx_point;
    }

    public void setQyxx_point(int qyxx_point) {
        this.qyxx_point = qyxx_point;
    }

    public int getGrl_point() {
        return grl_point;
    }

    public void setGrl_point(int grl_point) {
        this.grl_point = grl_point;
    }
}
