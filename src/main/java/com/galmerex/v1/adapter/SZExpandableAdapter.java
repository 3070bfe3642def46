/*
 * Renders income and expense records grouped by month in an expandable list. groups holds one
 * summary per month, and childs holds that month's records at the same index. So childs.get(i)
 * must line up with groups.get(i), and both lists need the same size. Group rows show the month
 * with its income and expense totals. Child rows split each record's creation time into date and
 * time, then show type, user name and amount, recycling views through holders kept in each row's
 * tag.
 */
package com.galmerex.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.v1.db.entity.SZData;

import java.util.List;

/**
 * 收支使用的ExpanableListView的adapter类
 */
public class SZExpandableAdapter extends BaseExpandableListAdapter {
    LayoutInflater layoutInflater;
    List<SZData.OneMonth> groups;//月集合
    /**
     * The outer index is the group position and the inner index is the child position.
     * getChildrenCount returns the size of the inner list.
     */
    List<List<SZData.Item>> childs;//月 item 集合
    private Context context;

    public SZExpandableAdapter(Context context, List<SZData.OneMonth> groups, List<List<SZData.Item>> childs) {
        this.groups = groups;
        this.childs = childs;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within one group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        // The record's fields are read before the view is bound, so a bad creation time fails
        // before any view is touched.
        String  createTime= childs.get(groupPosition).get(childPosition).getCreated();
        String type = childs.get(groupPosition).get(childPosition).getType();
        String uName = childs.get(groupPosition).get(childPosition).getUname();
        String money = childs.get(groupPosition).get(childPosition).getBalance();
        // The split is on a single space: a value of the form "D T" gives "D" in times[0] and "T"
        // in times[1]. A value with no space yields one element, and reading times[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] times = createTime.split(" ");
        String date = times[0];
        String time = times[1];
        // A new row is inflated and its holder stored as the tag. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.sz_child_item, null);
            childHolder = new ChildViewHolder();
            childHolder.date = (TextView) convertView.findViewById(R.id.date);
            childHolder.time = (TextView) convertView.findViewById(R.id.time);
            childHolder.fenhongType = (TextView) convertView.findViewById(R.id.fenhongType);
            childHolder.uName = (TextView) convertView.findViewById(R.id.uName);
            childHolder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(childHolder);

        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.date.setText(date);
        childHolder.time.setText(time);
        childHolder.fenhongType.setText(type);
        childHolder.uName.setText(uName);
        childHolder.money.setText(money);
        return convertView;
    }

    static class ChildViewHolder {
        TextView date;
        TextView time;
        TextView fenhongType;
        TextView uName;
        TextView money;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        // year_month is expected as year, hyphen, month. The two parts are joined with the year
        // and month characters, so "Y-M" becomes "Y年M月". Parts after a second hyphen are dropped.
        // A value with no hyphen throws on datess[1].
        String[] datess = groups.get(groupPosition).getYear_month().split("-");
        String date = datess[0] + "年" + datess[1] + "月";
        // The income and expense totals are shown exactly as stored, with no formatting.
        String sr = groups.get(groupPosition).getSrMonth();
        String zc = groups.get(groupPosition).getZcMonth();
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            // With a null root the attach flag has no effect, so the inflated view comes back
            // unattached for the list to place.
            convertView = layoutInflater.inflate(R.layout.sz_group_item, null, true);
            groupHolder.date = (TextView) convertView.findViewById(R.id.date);
            groupHolder.sr = (TextView) convertView.findViewById(R.id.sr);
            groupHolder.zc = (TextView) convertView.findViewById(R.id.zc);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.date.setText(date);
        groupHolder.sr.setText(sr);
        groupHolder.zc.setText(zc);
        return convertView;
    }

    static class GroupViewHolder {
        TextView date;//月份
        TextView sr;//收入
        TextView zc;//支出
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child clicks reach the list's click listener.
        return true;
    }
}
