/*
 * Inflates a comment row into this LinearLayout and fills it from a CommentBean, masking the
 * middle of the user name and showing the time as text from DateUtil.getLeaveTime.
 */
package com.lorsanix.zs119.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.bean.CommentBean;
import com.lorsanix.zs119.util.DateUtil;

public class FllowCommentView extends LinearLayout {
    private Context mContext;

    private TextView phone_name,time_text;
    private TextView fllow_content;
    public FllowCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FllowCommentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext=context;
        // Inflating with a null root drops the layout's own root params; addView then applies
        // default LinearLayout params.
        View view= LayoutInflater.from(mContext).inflate(R.layout.fllow_comment_layout,null);
        addView(view);
        phone_name= (TextView) view.findViewById(R.id.phone_name);
        time_text= (TextView) view.findViewById(R.id.time_text);
        fllow_content= (TextView) view.findViewById(R.id.fllow_content);
    }

    public void setData(CommentBean coBean){
        String user_phone = coBean.getUser_name();
        // Keeps characters 0–2 and 7–10 and puts "xxxx" between them, e.g. "12345678901" becomes
        // "123xxxx8901"; a name shorter than 11 characters makes substring throw, and characters
        // past index 10 are dropped.
        String xxx_before_phone =user_phone.substring(0,3);
        String xxx_after_phone =  user_phone.substring(7,11);
        phone_name.setText(xxx_before_phone+"xxxx"+xxx_after_phone);
        String time = DateUtil.getLeaveTime(coBean.getTime());
        time_text.setText(time);
        fllow_content.setText(coBean.getComment());
    }

}
