/*
 * Edit text that filters as you type. After each text change it runs the installed SearchWay over
 * getData(), keeps the items that matchItem accepts for the trimmed text, and passes that new list
 * to update. If the trimmed text is empty, every item is kept.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 边输入边筛选的搜索框：每次文字变化，用 SearchWay.matchItem 从 getData() 里挑出匹配项交给 update。
 */
public class SearchView extends EditText {

    public interface SearchWay<T> {
        List<T> getData();

        boolean matchItem(T item, String text);

        void update(List<T> datas);
    }

    /**
     * Uses a wildcard type because setSearchWay accepts any element type; the static generic
     * search method captures it back to a concrete T.
     */
    private SearchWay<?> mSearchWay;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing happens until setSearchWay is called, and setting it does not run a
                // search by itself. Text set from code also triggers a search.
                if (mSearchWay != null) {
                    search(mSearchWay, s.toString().trim());
                }
            }
        });
    }

    public <T> void setSearchWay(SearchWay<T> searchWay) {
        mSearchWay = searchWay;
    }

    private static <T> void search(SearchWay<T> way, String text) {
        List<T> result = new ArrayList<>();
        for (T item : way.getData()) {
            // For example, the text "  " trims to empty, so every item passes without matchItem
            // being called.
            if (text.isEmpty() || way.matchItem(item, text)) {
                result.add(item);
            }
        }
        way.update(result);
    }
}
