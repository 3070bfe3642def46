/*
 * Shows a list of people in letter sections, each row with an avatar, a name and extras that
 * depend on the page. A letter header appears on a row only when its letter differs from the row
 * above, so the list is expected to be sorted by letter. getPositionForSection maps a section
 * character to a row index. The page value fixed at construction picks which text views each row
 * shows. Tapping the check text calls Check, which posts the entry's id with the session token. On
 * success it opens the audit screen with the entry's id, second field and phone.
 */
package com.galmerex.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.activity.UpgradeAuditActivity;
import com.galmerex.v1.db.entity.Content;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.util.StringUtils;
import com.galmerex.v1.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用  渲染数据的adapter
 */
public class TGAdapter extends BaseAdapter implements SectionIndexer {
    private List<Content> list = null;
    private Context mContext;
    private SectionIndexer mIndexer;
    /**
     * Screen variant, 1 to 5. Any other value leaves the name unset and the visibilities as last
     * bound.
     */
    private int page;

    public TGAdapter(Context mContext, List<Content> list, int page) {
        this.mContext = mContext;
        this.list = list;
        this.page = page;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // Views are inflated and their holder stored only for a new row. Recycled rows reuse the
        // tagged holder.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tg_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_rec_username);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.img = (ImageView) view.findViewById(R.id.img);//头像
            viewHolder.tv_2ed = (TextView) view.findViewById(R.id.tv_2ed);//二级推荐
            viewHolder.tv_check = (TextView) view.findViewById(R.id.tv_check);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        Content mContent = list.get(position);
        // Row 0 always shows its letter, and later rows show it only when it differs from the
        // previous row's letter. For example, letters A, A, B show headers on rows 0 and 2.
        if(position == 0){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getLetter());
        }else{
            String lastCatalog = list.get(position - 1).getLetter();
            if(mContent.getLetter().equals(lastCatalog)){
                viewHolder.tvLetter.setVisibility(View.GONE);
            }else{
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getLetter());
            }

        }
        String pic = list.get(position).getPic();
        // With no picture the image view is cleared, so a recycled row drops the previous
        // row's avatar and tag.
        if (pic!=null&&!pic.equals("")){
            // isImageURL turns the stored value into the URL to load. That URL is also stored as
            // the image view's tag.
            String imgUrl = StringUtils.isImageURL(pic);
            Log.e("cjw=url", imgUrl);
            viewHolder.img.setTag(imgUrl);
            if (imgUrl != null && !imgUrl.equals("")) {
                // Any exception from the loader is caught and dropped, so a failed call leaves
                // whatever image the view already had.
                try {
                    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.img, MyApplication.getInstance().options);
                } catch (Exception e) {
                }

            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.img);
            viewHolder.img.setTag(null);
            viewHolder.img.setImageDrawable(null);
        }

       // Page is the same for every row, so visibilities set in one branch are never undone by
       // another. Cases 1 and 2 leave tv_2ed's visibility at its inflated default.
       switch (page){
           case 1:

               viewHolder.tvTitle.setText(list.get(position).getName());
               viewHolder.tv_2ed.setText(list.get(position).getS2nd());
               viewHolder.tv_check.setVisibility(View.GONE);
               break;
           case 2:
               viewHolder.tvTitle.setText(list.get(position).getName());
               viewHolder.tv_check.setVisibility(View.GONE);
               break;
           case 3:
               viewHolder.tvTitle.setText(list.get(position).getName());
               viewHolder.tv_2ed.setVisibility(View.GONE);
               viewHolder.tv_check.setVisibility(View.VISIBLE);
               break;
           case 4:
               viewHolder.tvTitle.setText(list.get(position).getName());
               viewHolder.tv_2ed.setVisibility(View.GONE);
               viewHolder.tv_check.setVisibility(View.GONE);
               break;
           case 5:
               viewHolder.tvTitle.setText(list.get(position).getName());
               viewHolder.tv_2ed.setVisibility(View.VISIBLE);
               viewHolder.tv_2ed.setText(list.get(position).getS2nd());
               viewHolder.tv_check.setVisibility(View.GONE);
               break;
       }
        // The listener is set again on each bind to capture this row's position. The check text is
        // visible only on page 3.
        viewHolder.tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Check(position);
            }
        });


        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // The '!' section maps to the top of the list.
        if(section == '!'){
            return 0;
        }else{
            // A linear scan finds the first row whose letter, upper-cased, starts with the section
            // character, and returns that index plus one. With letters A, A, B, section 'B'
            // matches index 2 and returns 3. With no match the method returns -1. An empty letter
            // throws on charAt(0).
            for(int i = 0; i < this.getCount(); i++){
                Content mContent = list.get(i);
                String letter = mContent.getLetter();
                char firstChar = letter.toUpperCase().charAt(0);
                if(firstChar == section){
                    return i  + 1;
                }
            }
        }
        return -1;
    }
    static final class ViewHolder{
        TextView tvLetter;
        TextView tvTitle;
        ImageView img;
        TextView tv_2ed;
        TextView tv_check;
    }


    /**
     * 审核
     */
    protected void Check(final int position) {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // getToken runs here on the worker thread and reads the list at this position.
                HttpInterface httpInterface = new HttpInterface(
                        getToken(position), ReqTypeID.BANK_CARD_DELETE_ID,
                        HttpAllUrl.URL_CHECK_UP_ONE);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw","返回值不为空!!");
                    ConsultAllData datas = (ConsultAllData) result;
                    // On success the intent carries id, the second field under the key "time", and
                    // tel. These are read from the list when the reply arrives, so they come from
                    // whatever entry sits at this position at that moment.
                    if (!datas.isErrorCode()) {
                        Intent intent = new Intent(mContext, UpgradeAuditActivity.class);
                        Log.e("cjw","id"+list.get(position).getId()+"time"+list.get(position).getS2nd());
                        intent.putExtra("id",list.get(position).getId());
                        intent.putExtra("time",list.get(position).getS2nd());
                        intent.putExtra("tel",list.get(position).getTel());
                        mContext.startActivity(intent);
                    }else if(datas.isErrorCode()){
                        String errorMessage = datas.getErrorMessage();
                        Log.d("cjw","错误信息:"+errorMessage);
                        // A failure toasts the server's message after a failure prefix. A null
                        // result toasts no data instead.
                        Util.showToastShort(mContext,"失败！"+errorMessage);
                    }
                } else {
                    Util.showToastShort(mContext,"没有数据");
                }
            }
        };
            asyncTask.execute();
    }

    /**
     * 需求参数
     */
    protected List<HttpData> getToken(int position) {
        // Two pairs are sent in this order: the session token and this entry's id.
        String id = list.get(position).getId();
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token",MyApplication.getInstance().getToken());
        httpDatas.add(keys);
        HttpData key4 = new HttpData("id", id);
        httpDatas.add(key4);
        return httpDatas;
    }

}
