/*
 * Holds one item record that is stored in the XFSJ table through the column annotations, passed
 * between Android components as a Parcelable, and turned into JSON text for sending. The two list
 * columns, upload_pic and choose, are marked for string conversion: transform2Str writes them as
 * JSON array text and unTransform2Str reads that text back into lists, and both methods also
 * handle is_finish. The two merge methods and both list writers share escapeJson, so every string
 * value gets the same Gson quoting. writeToParcel and CREATOR must keep the same field order,
 * since the parcel carries no field names.
 */
package com.lorsanix.zs119.moduleQygl.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorsanix.zs119.DateBase.annotation.Column;
import com.lorsanix.zs119.DateBase.annotation.Column2Str;
import com.lorsanix.zs119.DateBase.annotation.ID;
import com.lorsanix.zs119.DateBase.annotation.TableName;
import com.lorsanix.zs119.DateBase.bean.ColumnTrans2Str;
import com.lorsanix.zs119.util.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//消防设施:
@TableName("XFSJ")
public class XfsjBean implements Parcelable, ColumnTrans2Str{
    /**
     * Local row key assigned by the database on insert, separate from id, which comes from the
     * server; neither JSON writer sends it.
     */
    @Column("_id")
    @ID(autoincrement = true)
    private int _id;//数据库bean id

    @Column("id")
    private String id;//服务器返回来的物体的id
    @Column("wgh_id")
    private String wgh_id;//网格员id
    @Column("wgh_area")
    private String wgh_area;//网格员网格区域
    @Column("job_id")
    private String job_id;//任务id
    @Column("QRCode")
    private String QRCode;
    @Column("type")
    private String type;
    @Column("name")
    private String name;
    @Column("task_name")
    private String task_name;
    @Column("attr")//属性
    private String attr;
    @Column("pic")
    private String pic;//图片链接
    @Column("num")
    private String num;
    /**
     * Kept in the database as JSON array text, for example ["a.jpg"], through list2JsonArray, and
     * parsed back in unTransform2Str under the pics wrapper.
     */
    @Column2Str(should2Str = true)
    @Column("upload_pic")
    private List<String> upload_pic;
    @Column("is_finish")
    private String is_finish;
    /**
     * The database column is statu, but both JSON writers send this value under the key status.
     */
    @Column("statu")private String status;
    @Column("info")private String info;
    /**
     * Kept in the database as JSON array text through list2JsonArray1, and read back through the
     * choose wrapper in unTransform2Str.
     */
    @Column2Str(should2Str = true)
    @Column("choose")private List<String> choose;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWgh_id() {
        return wgh_id;
    }

    public void setWgh_id(String wgh_id) {
        this.wgh_id = wgh_id;
    }

    public String getWgh_area() {
        return wgh_area;
    }

    public void setWgh_area(String wgh_area) {
        this.wgh_area = wgh_area;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public List<String> getUpload_pic() {
        return upload_pic;
    }

    public void setUpload_pic(List<String> upload_pic) {
        this.upload_pic = upload_pic;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<String> getChoose() {
        return choose;
    }

    public void setChoose(List<String> choose) {
        this.choose = choose;
    }

    @Override
    public String toString() {
        return "XfsjBean{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", wgh_id='" + wgh_id + '\'' +
                ", wgh_area='" + wgh_area + '\'' +
                ", job_id='" + job_id + '\'' +
                ", QRCode='" + QRCode + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", task_name='" + task_name + '\'' +
                ", attr='" + attr + '\'' +
                ", pic='" + pic + '\'' +
                ", num='" + num + '\'' +
                ", upload_pic=" + upload_pic +
                ", is_finish='" + is_finish + '\'' +
                ", status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", choose=" +choose+
                '}';
    }

    /**
     * Builds a one-element JSON array with QRCode, type, name, status, tastType and info, leaving
     * out id and upload_pic. tastType is written as a quoted string, so 3 becomes "tastType":"3".
     * A null field becomes the text "null" because escapeJson passes it through String.valueOf.
     */
    public String mergeJsonForCommit(int tastType) {
        String jsonStr = "["
                + "{"
                + "\"QRCode\":\"" + escapeJson(this.QRCode) + "\","
                + "\"type\":\"" + escapeJson(this.type) + "\","
                + "\"name\":\"" + escapeJson(this.name) + "\","
                + "\"status\":\"" + escapeJson(this.status) + "\","
                + "\"tastType\":\"" + tastType + "\","
                + "\"info\":\"" + escapeJson(this.info) + "\""
                + "}]";
        return jsonStr;
    }

    /**
     * Same shape as mergeJsonForCommit plus id and upload_pic. upload_pic is inserted as a raw
     * array from list2JsonArray, not quoted, so for pics a and b it reads "upload_pic":["a","b"].
     */
    public String mergeMonthCatchJson(int tastType) {
        String jsonStr = "["
                + "{"
                + "\"id\":\"" + escapeJson(this.id) + "\","
                + "\"QRCode\":\"" + escapeJson(this.QRCode) + "\","
                + "\"type\":\"" + escapeJson(this.type) + "\","
                + "\"name\":\"" + escapeJson(this.name) + "\","
                + "\"status\":\"" + escapeJson(this.status) + "\","
                + "\"info\":\"" + escapeJson(this.info) + "\","
                + "\"tastType\":\"" + tastType + "\","
                + "\"upload_pic\":" + list2JsonArray()
                + "}]";
        return jsonStr;
    }

    /**
     * Writes upload_pic as JSON array text, and null or empty gives []. Each entry is escaped and
     * followed by a comma, then the last comma is cut before the bracket is closed: for a and b,
     * ["a","b", becomes ["a","b" and then ["a","b"].
     */
    public String list2JsonArray() {
        String s = "";
        if (getUpload_pic() != null && getUpload_pic().size() > 0) {
            String picstr = "[";
            for (String url : getUpload_pic()) {
                picstr += "\"" + escapeJson(url) + "\",";
            }
            if (!TextUtils.isEmpty(picstr) && picstr.endsWith(",")) {
                picstr = picstr.substring(0, picstr.lastIndexOf(","));
            }
            picstr += "]";
            s = picstr;
        } else {
            s = "[]";
        }
        return s;
    }
    
    /** Escapes quotes, backslashes and control characters only, so other values go out unchanged. */
    private static final Gson JSON_ESCAPER = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Lets Gson quote the value as a JSON string literal, then drops the surrounding quotes, so
     * a"b becomes a\"b, ready to sit between the quotes the caller adds. String.valueOf turns null
     * into the four letters null, so a null field is sent as "null" rather than as JSON null.
     */
    private static String escapeJson(String s) {
        String q = JSON_ESCAPER.toJson(String.valueOf(s));
        return q.substring(1, q.length() - 1);
    }

    /**
     * Same construction as list2JsonArray, applied to choose; null or empty also gives [].
     */
    public String list2JsonArray1() {
        String s = "";
        if (getChoose() != null && getChoose().size() > 0) {
            String picstr = "[";
            for (String url : getChoose()) {
                picstr += "\"" + escapeJson(url) + "\",";
            }
            if (!TextUtils.isEmpty(picstr) && picstr.endsWith(",")) {
                picstr = picstr.substring(0, picstr.lastIndexOf(","));
            }
            picstr += "]";
            s = picstr;
        } else {
            s = "[]";
        }
        return s;
    }

    /**
     * Maps is_finish to the stored text. "0" stays "0". Any other whole number, such as "1" or
     * "-2", gives the string from DateUtil.getCuDate(). Null or non-numeric text like "yes" makes
     * parseInt throw, and the catch falls back to "0".
     */
    private String finish2Date(){
        String finish = getIs_finish();
        String s = "";
        try {
            int finishInt = Integer.parseInt(finish);
            s = "0";
            if(finishInt != 0 ){
                s = DateUtil.getCuDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "0";
        }
        return s;
    }
    @Override
    public String transform2Str(String column) {
        String fstr = "";
        if ("upload_pic".equalsIgnoreCase(column)) {
            fstr = list2JsonArray();
        } else if ("is_finish".equalsIgnoreCase(column)) {
            fstr = finish2Date();
        } else if ("choose".equalsIgnoreCase(column)) {
            fstr = list2JsonArray1();
        }
        return fstr;
    }

    @Override
    public Object unTransform2Str(String column, String DBData) {
        Object o = null;
        if ("upload_pic".equalsIgnoreCase(column)) {
            o = new ArrayList<String>();
            if(!TextUtils.isEmpty(DBData)){
                DBData = "{\"pics\":"+DBData+"}";
            }
            Gson gson = new Gson();
            Type cvbType = new TypeToken<PicClass>() {
            }.getType();
            try {
                PicClass pics = gson.fromJson(DBData, cvbType);
                // empty column data yields no object
                if (pics != null) {
                    // Stored text null is wrapped as {"pics":null}, so getPics returns null and
                    // that null replaces the empty list.
                    o = pics.getPics();
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        } else if ("is_finish".equalsIgnoreCase(column)) {
            o = DBData;
        } else if ("choose".equalsIgnoreCase(column)) {
            o = new ArrayList<String>();
            if(!TextUtils.isEmpty(DBData)){
                DBData = "{\"choose\":"+DBData+"}";
            }
            Gson gson = new Gson();
            Type cvbType = new TypeToken<ChooseClass>() {
            }.getType();
            try{
                ChooseClass choose = gson.fromJson(DBData, cvbType);
                if (choose != null) {
                    o = choose.getChoose();
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        } else {
            o = "";
        }
        return o;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.id);
        dest.writeString(this.wgh_id);
        dest.writeString(this.wgh_area);
        dest.writeString(this.job_id);
        dest.writeString(this.QRCode);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.task_name);
        dest.writeString(this.attr);
        dest.writeString(this.pic);
        dest.writeString(this.num);
        dest.writeList(this.upload_pic);
        dest.writeString(this.is_finish);
        dest.writeString(this.status);
        dest.writeString(this.info);
        dest.writeList(this.choose);
    }

    public static final Creator<XfsjBean> CREATOR = new Creator<XfsjBean>() {
        // Builds a bean with the default constructor and reads fields in writeToParcel order. Each
        // list starts as a new ArrayList that readList fills.
        public XfsjBean createFromParcel(Parcel source) {
            XfsjBean bean = new XfsjBean();
            bean._id = source.readInt();
            bean.id = source.readString();
            bean.wgh_id = source.readString();
            bean.wgh_area = source.readString();
            bean.job_id = source.readString();
            bean.QRCode = source.readString();
            bean.type = source.readString();
            bean.name = source.readString();
            bean.task_name = source.readString();
            bean.attr = source.readString();
            bean.pic = source.readString();
            bean.num = source.readString();
            bean.upload_pic = new ArrayList<String>();
            source.readList(bean.upload_pic, getClass().getClassLoader());
            bean.is_finish = source.readString();
            bean.status = source.readString();
            bean.info = source.readString();
            bean.choose = new ArrayList<String>();
            source.readList(bean.choose, getClass().getClassLoader());
            return bean;
        }

        public XfsjBean[] newArray(int size) {
            return new XfsjBean[size];
        }
    };

    /**
     * Holder for Gson: unTransform2Str wraps the stored array under the key pics so that it maps
     * to this field.
     */
    class PicClass{
        private List<String> pics ;
        public void setPics(List<String> pics){
            this.pics = pics;
        }
        public List<String> getPics(){
            return pics;
        }
    }

    /**
     * Holder for Gson: unTransform2Str wraps the stored array under the key choose so that it maps
     * to this field.
     */
    class ChooseClass{
        private List<String> choose ;
        public List<String> getChoose() {
            return choose;
        }

        public void setChoose(List<String> choose) {
            this.choose = choose;
        }
    }
}
