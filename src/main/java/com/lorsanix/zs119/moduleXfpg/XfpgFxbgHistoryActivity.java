/*
 * Sets up the history analysis report screen: initView inflates the layout, binds a title text and
 * a grid and adds a back button to the title bar. initData, setListener and onClick have empty
 * bodies, so nothing here gives the grid an adapter or reacts to clicks.
 */
package com.lorsanix.zs119.moduleXfpg;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.ItotemBaseActivity;
import com.lorsanix.zs119.util.ProgressDialogUtil;
import com.lorsanix.zs119.view.TitleLayout;

public class XfpgFxbgHistoryActivity extends ItotemBaseActivity implements View.OnClickListener {

    private String TAG = "XfpgFxbgActivity";

    private TextView tv_title;
    private GridView gridView;

    private TitleLayout titleLayout;
    private ProgressDialogUtil dialogUtil;

    @Override
    protected void initView() {
        this.setContentView(R.layout.xfpg_fxbg_history_activity);
        this.tv_title = this.findViewById(R.id.tv_title);
        this.gridView = this.findViewById(R.id.gridView);

        this.titleLayout = this.findViewById(R.id.titleLayout);
        this.titleLayout.setTitleName("历史分析报告");
        this.titleLayout.setLeft1Show(true);
        this.titleLayout.setLeft1(R.drawable.selector_btn_back);
        // The left title button closes this screen.
        this.titleLayout.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XfpgFxbgHistoryActivity.this.finish();
            }
        });

        // The progress dialog helper is created but not shown by anything in this class.
        this.dialogUtil = new ProgressDialogUtil(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
