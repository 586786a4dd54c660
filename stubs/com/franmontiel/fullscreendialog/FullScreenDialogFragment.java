// Stand-in for the FullScreenDialog library (com.franmontiel.fullscreendialog), which no registry here
// serves: only the calls this app makes. A dialog that fills the screen, with a toolbar holding the
// title, a close control and an optional confirm action, over a content fragment.
package com.franmontiel.fullscreendialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.R;

public class FullScreenDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String CONFIRM = "confirm";
    private static final String CONTENT = "content";
    private static final String CONTENT_ARGUMENTS = "contentArguments";

    private OnConfirmListener onConfirmListener;
    private OnDiscardListener onDiscardListener;
    private FullScreenDialogContent content;
    /**
     * The controller in this stub only closes the dialog and then tells the discard listener,
     * unlike the library's controller, which can also confirm with a result and turn the confirm
     * button on or off.
     */
    private final FullScreenDialogController controller = () -> {
        dismiss();
        if (onDiscardListener != null) {
            onDiscardListener.onDiscard();
        }
    };

    /**
     * The listener in this stub is called with no arguments, unlike the library's confirm
     * listener, which receives the result bundle passed on confirm.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnDiscardListener {
        void onDiscard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_MaterialComponents_Light_NoActionBar);
        Fragment fragment = getChildFragmentManager().findFragmentById(android.R.id.custom);
        if (fragment == null) {
            fragment = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), requireArguments().getString(CONTENT));
            fragment.setArguments(requireArguments().getBundle(CONTENT_ARGUMENTS));
            getChildFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
        content = (FullScreenDialogContent) fragment;
        content.onDialogCreated(controller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(context);
        toolbar.setTitle(requireArguments().getString(TITLE));
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
        toolbar.setNavigationContentDescription(android.R.string.cancel);
        toolbar.setNavigationOnClickListener(v -> {
            if (!content.onDiscardClick(controller)) {
                controller.discard();
            }
        });
        String confirm = requireArguments().getString(CONFIRM);
        if (!TextUtils.isEmpty(confirm)) {
            MenuItem item = toolbar.getMenu().add(confirm);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(i -> {
                if (!content.onConfirmClick(controller)) {
                    dismiss();
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                }
                return true;
            });
        }
        root.addView(toolbar);

        FrameLayout frame = new FrameLayout(context);
        frame.setId(android.R.id.custom);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    public static class Builder {
        private final Bundle arguments = new Bundle();
        private OnConfirmListener onConfirmListener;
        private OnDiscardListener onDiscardListener;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            arguments.putString(TITLE, title);
            return this;
        }

        public Builder setConfirmButton(String text) {
            arguments.putString(CONFIRM, text);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            onConfirmListener = listener;
            return this;
        }

        public Builder setOnDiscardListener(OnDiscardListener listener) {
            onDiscardListener = listener;
            return this;
        }

        public Builder setContent(Class<? extends Fragment> contentClass, Bundle contentArguments) {
            arguments.putString(CONTENT, contentClass.getName());
            arguments.putBundle(CONTENT_ARGUMENTS, contentArguments);
            return this;
        }

        public FullScreenDialogFragment build() {
            FullScreenDialogFragment fragment = new FullScreenDialogFragment();
            fragment.setArguments(arguments);
            fragment.onConfirmListener = onConfirmListener;
            fragment.onDiscardListener = onDiscardListener;
            return fragment;
        }
    }
}
