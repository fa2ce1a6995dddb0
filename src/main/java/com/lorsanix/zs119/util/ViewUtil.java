/*
 * Resizes a ListView or ExpandableListView so its layout height equals the summed natural heights
 * of its rows plus the divider allowance. The list can then show all rows without scrolling within
 * itself. Each overload builds every row the adapter supplies, measures it with unspecified
 * constraints and totals the heights. It then writes the result into the view's existing
 * LayoutParams.
 */
package com.lorsanix.zs119.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.itotem.android.utils.LogUtil;

public class ViewUtil {
	
    private static String TAG = "ViewUtil";  
  
    /**
     * Only groups that are expanded at call time add their children, so the height must be
     * recomputed after a group expands or collapses.
     */
    public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter(); 
        // With no adapter the method returns early, leaving the layout params untouched.
        if (listAdapter == null) {
            // pre-condition  
            return;  
        }  
  
        int totalHeight = 0;  
        int totalChild = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {  
            View groupItem = listAdapter.getGroupView(i,true, null, null);  
            // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 on both axes, so each row
            // reports its own preferred height and is not limited by the list.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();  
             
            LogUtil.v(TAG, totalHeight + "加父高度：" + groupItem.getMeasuredHeight());  
            if(listView.isGroupExpanded(i)){ 
            	int groupChildCount = listAdapter.getChildrenCount(i);
            	LogUtil.w(TAG, "展开了：" + groupChildCount + "，需要计算子控件");  
            	for (int j = 0; j < groupChildCount; j++) {  
            		// Each child is created with a null convertView and parent solely for
            		// measuring.
            		View childItem = listAdapter.getChildView(i, j, false, null, null);
            		childItem.measure(0, 0);
            		totalHeight += childItem.getMeasuredHeight();  
            		LogUtil.v(TAG, totalHeight + "加子高度：" + childItem.getMeasuredHeight()); 
            	} 
            	totalChild += groupChildCount;
            	LogUtil.v(TAG, "第" + i + "个父中的子线数：" + groupChildCount);
            }
            
        }  
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // One divider is counted between each pair of consecutive visible rows, groups and
        // children alike. With 3 groups, 2 visible children and a 2px divider: 2*2 +
        // 2*2 = 8px.
        int dividerGroupHeight = listView.getDividerHeight() * Math.max(listAdapter.getGroupCount() - 1, 0); 
        int dividerChildHeight = listView.getDividerHeight() * totalChild; 
        params.height = totalHeight + dividerGroupHeight + dividerChildHeight;
        LogUtil.v(TAG, "条目总高度：" + totalHeight + " 父条目分割线："+ dividerGroupHeight + "  子条目分割线：" + dividerChildHeight); 
        listView.setLayoutParams(params);  
    }
    
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            // pre-condition  
            return;
        }  
  
        int totalHeight = 0;  
        for (int i = 0; i < listAdapter.getCount(); i++) {  
            View groupItem = listAdapter.getView(i,null, listView);  
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // Example: 4 rows of 50px with a 2px divider give 200 + 2*3 = 206px. An empty adapter
        // gives 0 because Math.max clamps the divider count to zero.
        int dividerHeight = listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0); 
        params.height = totalHeight + dividerHeight;
        listView.setLayoutParams(params);  
    }
}
