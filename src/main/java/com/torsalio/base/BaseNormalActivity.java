/*
 * Base screen with a shared title bar: setLayout inflates activity_base_normal, installs a
 * NormalTitleBar in its LayoutTitle, then inflates the subclass layout from setLayoutView into the
 * content frame. The protected setters then configure title text, the right-side icon or text
 * slots, the back action and the message badge on that bar. Each wraps the caller's listener, so a
 * null listener makes the click do nothing.
 */
package com.torsalio.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.torsalio.adapter.title.NormalTitleBar;
import com.torsalio.tgw.R;
import com.torsalio.widget.LayoutTitle;

public abstract class BaseNormalActivity extends BaseActivity {

    private LayoutTitle titleFrame;
    /**
     * Created in initHeadView during setLayout; it is null before then, which is why the setters
     * check it.
     */
    protected NormalTitleBar itleAdapter;
    /**
     * Butter Knife unbinder slot for subclasses; this class never assigns it.
     */
    protected Unbinder bind;

    /**
     * Click callback shared by the icon and text setters of both right-side slots.
     */
    public interface IconTextClickListener {
        void onIconTextClick(View view);
    }

    public interface BackClickListener {
        void onBackClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initHeadView() {
        // Needs the activity_base_normal layout set first, since layout_title is part of it.
        titleFrame = (LayoutTitle) findViewById(R.id.layout_title);
        itleAdapter = new NormalTitleBar(selfContext, false);
        titleFrame.setAdapter(itleAdapter);
    }

    /**
     * 设置标题文字
     */
    protected void setTitleText(String str) {
        // Null or empty text keeps the current title. Unlike the other setters this one does not
        // check itleAdapter, so it needs setLayout to have run.
        if (!TextUtils.isEmpty(str)) {
            itleAdapter.setTitle(str);
        }
    }

    /**
     * 显示单图标,并监听
     */
    protected void setRightIconAndClickFirst(int rs, final IconTextClickListener listener) {

        // rs is a drawable resource id; 0 leaves the first slot unchanged. The text setter below
        // fills the same slot through setFirstItem.
        if (itleAdapter != null) {
            if (rs != 0) {
                itleAdapter.setFirstItem(rs, new NormalTitleBar.NormalFirstClickListener() {
                    @Override
                    public void onClickFirstImage(View view) {
                        if (listener != null) {
                            listener.onIconTextClick(view);
                        }
                    }
                });
            }

        }
    }

    protected void setRightIconAndClickSecond(int rs, final IconTextClickListener listener) {
        // Second-slot counterpart: a non-zero rs goes to setSecondItem with the wrapped listener.
        if (itleAdapter != null) {
            if (rs != 0) {
                itleAdapter.setSecondItem(rs, new NormalTitleBar.NormalSecondClickListener() {
                    @Override
                    public void onSecondClick(View view) {
                        if (listener != null) {
                            listener.onIconTextClick(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * 修改点击back键的默认事件
     *
     */
    protected void setOnBackListener(final BackClickListener listener) {
        // Replaces the title bar's back handler; passing null installs a handler that ignores back
        // clicks.
        if (itleAdapter != null) {
            itleAdapter.setBackListener(new NormalTitleBar.NormalTitleBackListener() {
                @Override
                public void onBackClick(View view) {
                    if (listener != null) {
                        listener.onBackClick(view);
                    }
                }
            });
        }
    }

    /**
     * 右侧第一个按钮文字显示，逻辑处理
     */
    protected void setRightTextClick(String str, final IconTextClickListener listener) {
        // Text form of the first slot; empty text leaves the slot as it was.
        if (itleAdapter != null) {
            if (!TextUtils.isEmpty(str)) {
                itleAdapter.setFirstItem(str, new NormalTitleBar.NormalFirstClickListener() {
                    @Override
                    public void onClickFirstImage(View view) {
                        if (listener != null) {
                            listener.onIconTextClick(view);
                        }
                    }
                });
            }

        }
    }

    /**
     * 右侧第2个按钮文字显示，逻辑处理
     */
    protected void setRightTextSecondClick(String str, final IconTextClickListener listener) {
        // Text form of the second slot; empty text leaves it as it was.
        if (itleAdapter != null) {
            if (!TextUtils.isEmpty(str)) {
                itleAdapter.setSecondItem(str, 0, new NormalTitleBar.NormalSecondClickListener() {
                    @Override
                    public void onSecondClick(View view) {
                        if (listener != null) {
                            listener.onIconTextClick(view);
                        }
                    }
                });
            }
        }
    }

    // 右侧需要显示消息未读
    protected void setNeedMsgIcon() {
        // Does nothing until setLayout has created the title bar.
        if (itleAdapter != null) {
            itleAdapter.showMsgBox();
        }
    }

    /**
     * The flag is cleared before setContentView, and initHeadView runs after it because it needs
     * layout_title. The subclass view is inflated with a null parent and then added to
     * normal_content_layout, so the layout params on its XML root are not applied.
     */
    @Override
    protected void setLayout() {
        setSetActionBarDefault(false);
        setContentView(R.layout.activity_base_normal);
        FrameLayout content = (FrameLayout) findViewById(R.id.normal_content_layout);
        initHeadView();
        content.addView(LayoutInflater.from(selfContext).inflate(setLayoutView(), null));
    }

    /**
     * Layout resource inflated into the content area below the title bar.
     */
    protected abstract int setLayoutView();

}
