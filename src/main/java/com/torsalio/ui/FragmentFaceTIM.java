/*
 * Shows an emoji picker as a ViewPager of grid pages and writes each pick into the text view
 * passed to setTextView. onCreateView inflates the layout, initView builds the pages, and
 * initListener keeps the page indicator image in step with the pager. getEmojiPageDatas splits
 * FileUtil.getEmojiList into chunks of up to 27 and appends a delete entry to each chunk. Each
 * chunk becomes a 7-column GridView backed by FacesAdapter, and a tap goes to emojiStrDispose,
 * which either sends a delete key press or inserts an image-spanned "[name]" token at the cursor.
 * setTextView must be called before any cell is tapped, because contentText is assigned only
 * there.
 */
package com.torsalio.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.app.App;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.EmojiDao;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentFaceTIM extends BaseFragment{
    private static final String TAG = FragmentFaceTIM.class.getSimpleName();
    /**
     * One list per pager page, each holding up to 27 emoji followed by the shared delete entry;
     * initEmojiPage replaces the whole list.
     */
    ArrayList<ArrayList<EmojiDao>> emojiPageDatas = new ArrayList<ArrayList<EmojiDao>>();
    ArrayList<View> listViews = null;
    View view;
    ViewPager face_vpg;
    /**
     * Target of every insert and delete; emojiStrDispose, delete and insertIcon use it without a
     * null check.
     */
    TextView contentText;
    int currentPage = 0;
    ImageView point_img;
    public void setTextView(TextView editText){
        this.contentText = editText;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_face,container,false);
        initView();
        initListener();
        return view;
    }

    public void initView(){
        face_vpg = (ViewPager) view.findViewById(R.id.face_vpg);
        point_img = (ImageView) view.findViewById(R.id.point_img);
        point_img.setImageResource(R.drawable.faceselect1);
        initEmojiPage();
    }
    /**
     * Only indexes 0, 1 and 2 have an indicator image; any other index leaves the current image as
     * it is.
     */
    public void setPointIndex(int index){
        switch (index){
            case 0:
                point_img.setImageResource(R.drawable.faceselect1);
                break;
            case 1:
                point_img.setImageResource(R.drawable.faceselect2);
               break;
            case 2:
                point_img.setImageResource(R.drawable.faceselect3);
                break;
        }
    }
    @Override
    public void initListener(){
        face_vpg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the page at the left edge while scrolling, so dragging
                // from page 0 toward page 1 keeps image 1 until page 1 is the leftmost page.
                currentPage = position;
                setPointIndex(currentPage);
            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void initEmojiPage(){
        emojiPageDatas = getEmojiPageDatas();
        // Despite its name, this is the number of pages.
        int position = emojiPageDatas.size();
        listViews = new ArrayList<View>();
        for (int i = 0; i < position; i++) {
            ArrayList<EmojiDao> pagerDate = emojiPageDatas.get(i);
            GridView gv = new GridView(getActivity());
            gv.setAdapter(new FacesAdapter(getActivity(), pagerDate));
            // Seven columns fit a full page of 27 emoji plus the delete cell as exactly four rows
            // of 28 cells.
            gv.setNumColumns(7);
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setHorizontalSpacing(10);
            gv.setVerticalSpacing(10);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setPadding(10, 10, 10, 10);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gv.setGravity(Gravity.CENTER);
            listViews.add(gv);
        }
        // The views are built once here and handed to the adapter, which only attaches and
        // detaches them.
        face_vpg.setAdapter(new MyPagerAdapter(listViews));
    }

    /**
     * 根据表情数据分页
     */
    public ArrayList<ArrayList<EmojiDao>> getEmojiPageDatas(){
        // One delete object is shared by every page; emojiStrDispose recognises it by its last
        // position in the page list, not by its name.
        EmojiDao deleteEmojiDao = new EmojiDao();
        deleteEmojiDao.setEmojiName("delete");
        deleteEmojiDao.setEmojiImage(R.drawable.face_detele);

        ArrayList<EmojiDao> emojiDaos = FileUtil.getEmojiList();
        int emojiCount,perPageCount;
        emojiCount = emojiDaos.size();
        perPageCount = 27;
        // Dividing by a Double avoids integer truncation: 60 emoji give 60 / 27 = 2.22, rounded up
        // to 3 pages of 27, 27 and 6 emoji, each with delete appended. An empty list gives 0 pages
        // and no grids.
        double total = Math.ceil(emojiCount/Double.valueOf(perPageCount));
        int pageCount = (int) total;
        ArrayList<ArrayList<EmojiDao>> pagerDatas = new ArrayList<ArrayList<EmojiDao>>();
        LogUtil.log(TAG,"pageCount = "+pageCount);
        int index = 0;
        for (int i = 0; i < pageCount; i++) {
            ArrayList<EmojiDao> pagerData = new ArrayList<EmojiDao>();
            for (int j = 0;j<27; j++) {
                // The last page stops early once all emoji are used, so the delete entry follows
                // directly after the remaining ones.
                if (index < emojiCount) {
                    pagerData.add(emojiDaos.get(index++));
                } else {
                    break;
                }
            }
            pagerData.add(deleteEmojiDao);
            pagerDatas.add(pagerData);
        }
        return pagerDatas;
    }

    /**
     * Serves the prebuilt grids: instantiateItem attaches the stored view and returns it as the
     * page key, isViewFromObject matches by identity, and destroyItem detaches the same view so it
     * can be reattached later. saveState returns null, so no pager state is kept.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }
    /**
     * One cell per entry of a single page list; getItem and getItemId both return the position
     * itself.
     */
    class FacesAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<EmojiDao> emojiDaos;
        public FacesAdapter(Context context, ArrayList<EmojiDao> emojiDaos) {
            this.mInflater = LayoutInflater.from(context);
            this.emojiDaos = emojiDaos;
        }

        public int getCount() {
            return emojiDaos.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            FaceHolder holder = null;
            // Recycled cells reuse the ImageView stored in their tag instead of looking it up
            // again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_face,null);
                holder = new FaceHolder();
                holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
                convertView.setTag(holder);
            } else {
                holder = (FaceHolder) convertView.getTag();
            }
            final EmojiDao emojiDao = emojiDaos.get(position);
            if (emojiDao != null) {
                if (holder.face_img != null) {
                    holder.face_img.setImageResource(emojiDao.getEmojiImage());
                    // The listener is replaced on every bind, so a recycled cell reports its
                    // current position rather than the one it was first built for.
                    holder.face_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emojiStrDispose(position,emojiDaos);
                        }
                    });
                }
            }
            return convertView;
        }
    }

    public final class FaceHolder {
        ImageView face_img;
    }
    public void emojiStrDispose(int position,ArrayList<EmojiDao> emojiDaos){
        EmojiDao emojiDao = emojiDaos.get(position);
        int tSelectionStart = contentText.getText().toString().length();
        int tSelectionEnd = contentText.getSelectionStart();
        // The last index of a page list is always the delete entry added by getEmojiPageDatas, so
        // a tap there deletes and any other index inserts.
        if (position == emojiDaos.size()-1){
            delete();
        }
        else{
            insertIcon(emojiDao);
        }
    }
    private void delete() {
        // A down/up pair for the delete key is fed to the text view, so its own key handling
        // removes text as if the key had been pressed.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DEL);
        contentText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        contentText.onKeyUp(KeyEvent.KEYCODE_DEL, event2);

    }
    public void insertIcon(EmojiDao emojiDao) {
        String str = contentText.getText().toString();
        String emojiText = "["+emojiDao.getEmojiName()+"]";
        Drawable drawable = App.getApp().getResources().getDrawable(emojiDao.getEmojiImage());
        if (drawable != null) {
            int textsize = DensityUtils.dip2px(App.getApp().getApplicationContext(),18.0F);
            // The bounds start at 6, so the image is drawn (textsize - 6) pixels square, offset by
            // 6. For example, if dip2px gives 36, the image covers 30 by 30 pixels from (6, 6).
            drawable.setBounds(6, 6, textsize, textsize);
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(emojiText);
            // The span covers the whole token, so the text keeps the literal "[name]" while the
            // view draws the image in its place.
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getSelectionStart returns -1 when there is no cursor; clamping it to 0 inserts the
            // token at the start.
            int index = Math.max(contentText.getSelectionStart(), 0);
            // Building from getText rather than from a String keeps the image spans of emoji that
            // were inserted earlier.
            SpannableStringBuilder builder = new SpannableStringBuilder(contentText.getText());
            builder.insert(index, spannableString);
            contentText.setText(builder);
            // The cursor is moved past the new token only on an EditText; a plain TextView has no
            // selection to set.
            if(contentText instanceof EditText){
                ((EditText) contentText).setSelection(index + spannableString.length());
            }
        }
    }
    /**
     * Removes the character just before index and re-spans the rest through FileUtil.toSpannable.
     * index must be between 1 and the length, otherwise substring throws; for "abc" with index 2
     * the result is "ac" with the cursor at 1.
     */
    public void deleteStr(String str,int index){
        String currStr = str.substring(0, index-1) + str.substring(index);
        SpannableString spannableStr = FileUtil.toSpannable(currStr);
        contentText.setText(spannableStr);
        AppCommonUtils.setSelectionIfSpannable(contentText, index-1);
    }
}
