package com.torsalio.adapter.title;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.torsalio.tgw.R;

/**
 * 搜索标题栏：返回、输入框、清除按钮；输入变化时回调
 */
public class SearchTitleAdapter extends BaseTitleAdapter {

    private View backLayout;
    private EditText searchEdit;
    private View clearView;
    private View.OnClickListener clearClickListener;
    private TextChangeListener textChangeListener;

    public SearchTitleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_search, null);
        backLayout = rootView.findViewById(R.id.back);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        clearView = rootView.findViewById(R.id.iv_clear);
        clearView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected void bindEvents() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有内容时才显示清除按钮
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s.toString());
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                if (clearClickListener != null) {
                    clearClickListener.onClick(v);
                }
            }
        });
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    public void setClearClickListener(View.OnClickListener listener) {
        this.clearClickListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public interface TextChangeListener {
        void afterTextChanged(String text);
    }
}
