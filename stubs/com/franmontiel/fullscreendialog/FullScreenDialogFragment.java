// Stand-in for the FullScreenDialog library, which no registry here serves: a dialog filling the
// screen with its title at the top and the content fragment below it.
package com.franmontiel.fullscreendialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FullScreenDialogFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String CONTENT_ARGS = "contentArgs";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // The title is a plain TextView, the root's first child. The library instead puts it in a
        // toolbar with a close button, which this stub lacks, so here only code dismisses the
        // dialog.
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString(TITLE));
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(content.getId(), Fragment.instantiate(getActivity(),
                            getArguments().getString(CONTENT), getArguments().getBundle(CONTENT_ARGS)))
                    .commit();
        }
        return root;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public Builder setContent(Class<? extends Fragment> contentClass, Bundle contentArguments) {
            args.putString(CONTENT, contentClass.getName());
            args.putBundle(CONTENT_ARGS, contentArguments);
            return this;
        }

        public FullScreenDialogFragment build() {
            FullScreenDialogFragment fragment = new FullScreenDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
