package com.galdedex.essentials.view.booster.duplicatefilesfinder;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical layout manager for a list nested in a row of another list: it does not scroll by
 * itself, so the outer list scrolls and the nested one shows all its rows.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
