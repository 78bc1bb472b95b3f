/*
 * Builds an overlay panel inside the activity's content view instead of a window. Builder gathers
 * the settings, and the constructor builds a full-screen dimmed FrameLayout, asks the Holder for
 * the content view and adds it with the chosen gravity. show and showAgain add that layout to the
 * content view, and hide and dismiss remove it. Showing is judged only by whether the layout has a
 * parent. Menu items are disabled on show and enabled again on dismiss.
 */
package modules.dialogplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

/**
 * A panel laid over the activity's content, pinned to the top, bottom or centre, with a dimmed
 * backdrop. The content comes from a Holder. When the panel closes, the activity title given to
 * the builder, the items of the given menu and the given spinner are brought back, since the
 * caller may have changed them while the panel was open.
 */
public class DialogPlus {

    private static final int INVALID = -1;
    /**
     * Black at half opacity, from an alpha of 0x80.
     */
    private static final int BACKDROP_COLOR = Color.argb(0x80, 0, 0, 0);

    public enum Gravity {
        TOP(android.view.Gravity.TOP),
        BOTTOM(android.view.Gravity.BOTTOM),
        CENTER(android.view.Gravity.CENTER);

        private final int value;

        Gravity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Activity activity;
    private final Menu menu;
    private final String title;
    private final Spinner spinner;
    private final Holder holder;
    private final boolean cancelable;
    private final OnClickListener onClickListener;
    private final ViewGroup decorView;
    private final FrameLayout rootView;

    private DialogPlus(Builder builder) {
        // The builder's context must be an Activity; any other context fails this cast.
        activity = (Activity) builder.context;
        menu = builder.menu;
        title = builder.title;
        spinner = builder.spinner;
        holder = builder.holder;
        cancelable = builder.cancelable;
        onClickListener = builder.onClickListener;

        // The panel is added to and removed from this view, the activity's content container.
        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        rootView = new FrameLayout(activity);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(BACKDROP_COLOR);
        // Being clickable, the backdrop takes every touch outside the panel, so the views
        // underneath get none. It closes the panel only when cancelable.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        // The value passed is a colour resource id, which the holder resolves itself.
        holder.setBackgroundColor(builder.backgroundColorResId);
        // Handles back while focus is inside the holder's content, matching the backdrop's own key
        // listener.
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && cancelable) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // The holder is asked for its view once per dialog. rootView is passed as the parent, so
        // layout parameters can be resolved, but the content is added separately below.
        View content = holder.getView(LayoutInflater.from(activity), rootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity.getValue());
        content.setLayoutParams(params);
        // Taps on the panel itself must not reach the backdrop, which closes it.
        content.setClickable(true);
        if (onClickListener != null) {
            assignClickListenerRecursively(content);
        }
        rootView.addView(content);
    }

    private void assignClickListenerRecursively(View parent) {
        // AdapterView children are skipped, as the platform throws if setOnClickListener is called
        // on an AdapterView.
        if (parent instanceof ViewGroup && !(parent instanceof AdapterView)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                assignClickListenerRecursively(viewGroup.getChildAt(i));
            }
        }
        // Only views with an id get the listener, so the callback can tell them apart by id.
        if (parent.getId() == INVALID || parent.getId() == View.NO_ID || parent instanceof AdapterView) {
            return;
        }
        // This replaces any click listener the holder had already set on that view.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(DialogPlus.this, v);
            }
        });
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        // A second show does nothing and leaves the menu alone. Adding rootView again while it has
        // a parent would throw.
        if (isShowing()) {
            return;
        }
        if (menu != null) {
            setMenuEnabled(false);
        }
        attach();
    }

    /**
     * Shows the panel again after hide, without touching the menu, title or spinner.
     */
    public void showAgain() {
        if (isShowing()) {
            return;
        }
        attach();
    }

    /**
     * Takes the panel away for now; the caller's state is left as it is until dismiss.
     */
    public void hide() {
        // The menu, title and spinner are left as they are, so showAgain can bring the panel back
        // unchanged.
        decorView.removeView(rootView);
    }

    public void dismiss() {
        decorView.removeView(rootView);
        if (menu != null) {
            setMenuEnabled(true);
            // The title is restored only when a menu was given as well.
            if (title != null) {
                activity.setTitle(title);
            }
        }
        if (spinner != null) {
            // Shown again whether or not the caller hid it.
            spinner.setVisibility(View.VISIBLE);
        }
    }

    private void attach() {
        decorView.addView(rootView);
        rootView.setFocusableInTouchMode(true);
        // Taking focus lets the backdrop's key listener receive the back key.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && cancelable) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void setMenuEnabled(boolean enabled) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setEnabled(enabled);
        }
    }

    public static class Builder {
        private final Context context;
        private final Menu menu;
        private final String title;
        private final Spinner spinner;
        private Holder holder;
        private Gravity gravity = Gravity.BOTTOM;
        private boolean cancelable = true;
        private OnClickListener onClickListener;
        /**
         * Fixed to white, with no setter.
         */
        private final int backgroundColorResId = android.R.color.white;

        /**
         * setContentHolder must be called before create, because the constructor uses the holder
         * straight away.
         */
        public Builder(Context context, Menu menu, String title) {
            this(context, menu, title, null);
        }

        public Builder(Context context, Menu menu, String title, Spinner spinner) {
            this.context = context;
            this.menu = menu;
            this.title = title;
            this.spinner = spinner;
        }

        public Builder setContentHolder(Holder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
