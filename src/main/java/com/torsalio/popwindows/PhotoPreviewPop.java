/*
 * Full-screen image viewer popup that pages through a list of image URLs. initViews builds one
 * page per URL up front, starting each image load through ImageHelper and making taps on a page
 * dismiss the popup, then gives the fixed list of pages to a PagerAdapter. A page-change listener
 * keeps the "current/total" label matched to the selected page. Both constructors run initViews
 * before initPageListener, because the listener is attached to the pager that initViews looks up.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;
import com.torsalio.widget.PictureView;
import com.torsalio.widget.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 *
 * 头部显示当前页数和总页数，点击图片区域退出图片浏览视图。
 */
public class PhotoPreviewPop extends BasePopup {
    private final static String TAG = PhotoPopWindow.class.getSimpleName();

    ViewPager viewPager;
    TextView pageTagText;
    private RelativeLayout loadingLayout;
    private View contentView;


    /**
     * Set from the constructor argument before initViews, which iterates it; its size fixes the
     * page count.
     */
    List<String> imageUrls = null;        //原始的URL大图地址
    DismissClickListener dismissListener = new DismissClickListener();
    /**
     * Every page exists for the popup's whole lifetime; the adapter adds and removes these same
     * views instead of inflating new ones.
     */
    ArrayList<View> pageViews = null;

    public PhotoPreviewPop(BaseFragment fragment, ArrayList<String> urls) {
        super(fragment.getActivity());
        imageUrls = urls;

        initViews();
        initPageListener();
    }

    public PhotoPreviewPop(Activity activity, List<String> urls) {
        super(activity);
        imageUrls = urls;

        initViews();
        initPageListener();
    }

    /**设置当前需要显示的页编号*/
    public void setCurrentPage(int page) {
        // Requests at or above the page count are ignored; for a valid page the label updates
        // through onPageSelected once the page changes.
        if(page < imageUrls.size()) {
            viewPager.setCurrentItem(page);
        }
    }

    public void updatePageTag() {
        // The label is one-based: with 3 URLs and the pager on item 1 it shows "2/3".
        String totalPage = "" + imageUrls.size();
        String currentPage = "" + (viewPager.getCurrentItem() + 1);
        pageTagText.setText(currentPage + "/" + totalPage);
    }

    public void initPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageTag();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_photo_show, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.face_vpg);
        pageTagText = (TextView) contentView.findViewById(R.id.page_tag);
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loding_data_layout);
        loadingLayout.setVisibility(View.GONE);

        // Runs before the adapter is attached, while the pager is still at item 0, so the label
        // starts as "1/N".
        updatePageTag();

        pageViews = new ArrayList<View>();
        for (int i = 0; i < imageUrls.size(); i++) {
            View pageView = inflater.inflate(R.layout.item_tao_stock_circle_image, null);
            ((RelativeLayout)pageView.findViewById(R.id.parent_layout)).setOnClickListener(dismissListener);
            PictureView imageView = (PictureView) pageView.findViewById(R.id.photoview);

            imageView.enable();

            String url = imageUrls.get(i);
            ImageHelper.getInstance().displayWithType(context, url, imageView, 2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            pageViews.add(pageView);
        }

        final PhotoPagerAdapter adapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);


        setCancelable(true);
        setPopupView(contentView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }


    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    public class PhotoPagerAdapter extends PagerAdapter {
        /**
         * The prebuilt page views; a pager position indexes directly into this list.
         */
        public List<View> views;
        private int index = 0;
        private LayoutInflater inflater;

        public PhotoPagerAdapter(List<View> views) {
            this.views = views;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Attaches the prebuilt view for this position and returns that same view as the page key,
         * which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), null);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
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

    class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

}
