/*
 * Collects items through addSequenceItem; start then checks a shared preference keyed by the
 * sequence id and, if it is unset, posts the first item after the configured delay. Each item
 * becomes a MaterialShowcaseView added to the window's decor view. Dismissing it advances position
 * and posts the next one, so only one overlay is up at a time. Items whose target is null are
 * skipped, and the id is marked done only if at least one item was actually shown.
 */
package com.evrorex.photogridmixer.Showcase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of showcase items over an activity one after another. Once the last item has been
 * dismissed the sequence id is stored, and a sequence with a stored id is never shown again.
 */
public class ShowcaseSequence {

    private static final String PREFS_NAME = "showcase_sequences";

    public interface OnItemShownListener {
        void onShowcaseShown(MaterialShowcaseView itemView, int position);
    }

    private static class Item {
        final View target;
        final String title;
        final String content;
        final String dismissText;

        Item(View target, String title, String content, String dismissText) {
            this.target = target;
            this.title = title;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    private final Activity activity;
    private final String sequenceId;
    private final List<Item> items = new ArrayList<>();
    /**
     * Posts go to the main looper, so the views are created and added on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnItemShownListener listener;
    /**
     * Index into items of the item showing or next to show; it counts skipped items too.
     */
    private int position = 0;
    private boolean shownAny = false;

    public ShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnItemShownListener listener) {
        this.listener = listener;
    }

    public ShowcaseSequence addSequenceItem(View target, String title, String content, String dismissText) {
        items.add(new Item(target, title, content, dismissText));
        return this;
    }

    public void start() {
        // The flag is read only here, so once it is written, later start calls return without
        // scheduling anything.
        if (activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(sequenceId, false)) {
            return;
        }
        position = 0;
        showNextLater();
    }

    private void showNextLater() {
        // Even with a zero delay the post still waits until the current message has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, config.getDelay());
    }

    private void showNext() {
        while (position < items.size() && items.get(position).target == null) {
            position++;
        }
        if (position >= items.size()) {
            // If every target was null, nothing was shown, so no flag is stored and a later start
            // tries again.
            if (shownAny) {
                activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putBoolean(sequenceId, true).apply();
            }
            return;
        }
        Item item = items.get(position);
        MaterialShowcaseView view = new MaterialShowcaseView(activity, item.target, item.title,
                item.content, item.dismissText, new Runnable() {
            @Override
            public void run() {
                position++;
                showNextLater();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shownAny = true;
        if (listener != null) {
            // position is the item's index in the added list, counting any skipped null-target
            // items before it.
            listener.onShowcaseShown(view, position);
        }
    }
}
