// Stand-in for the FloatingSearchView library, which no registry here serves: a search bar with a
// left menu button and a text box, and the listeners the app registers.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class FloatingSearchView extends LinearLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnLeftMenuClickListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    private final EditText searchInput;
    private OnQueryChangeListener queryChangeListener;
    private OnSearchListener searchListener;
    private OnLeftMenuClickListener leftMenuClickListener;
    private boolean menuOpen;
    private boolean settingText;
    private String oldQuery = "";

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button menuButton = new Button(context);
        menuButton.setText("Menu");
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuOpen = !menuOpen;
                if (leftMenuClickListener == null) return;
                if (menuOpen) leftMenuClickListener.onMenuOpened();
                else leftMenuClickListener.onMenuClosed();
            }
        });
        addView(menuButton);

        searchInput = new EditText(context);
        searchInput.setHint("Cari mimpi");
        searchInput.setSingleLine(true);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldQuery = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText && queryChangeListener != null)
                    queryChangeListener.onSearchTextChanged(oldQuery, s.toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH || searchListener == null) return false;
                searchListener.onSearchAction(getQuery());
                return true;
            }
        });
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getQuery() {
        return searchInput.getText().toString();
    }

    public void setSearchText(CharSequence text) {
        settingText = true;
        searchInput.setText(text);
        settingText = false;
    }

    public void clearQuery() {
        setSearchText("");
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnLeftMenuClickListener(OnLeftMenuClickListener listener) {
        leftMenuClickListener = listener;
    }

    /**
     * Only records the flag that the next menu click toggles from. The library's version also sets
     * its menu icon between the hamburger and arrow shapes; this stub has no icon, only a plain
     * text button.
     */
    public void setLeftMenuOpen(boolean open) {
        menuOpen = open;
    }
}
