/*
 * Adapts a list of already built button views for a grid: getView returns the stored view rather
 * than recycling convertView, so each position keeps its own view and listeners.
 */
package com.alpha.cnogamodule.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Puts the console's request buttons, already built with their listeners, into the grid.
 */
public class ButtonsAdapter extends BaseAdapter {
    private final ArrayList<FunctionButton> mButtons;

    public ButtonsAdapter(Context context, ArrayList<FunctionButton> buttons) {
        // Keeps the caller's list itself, so changes made to it appear only after the grid is told
        // that the data changed.
        mButtons = buttons;
    }

    @Override
    public int getCount() {
        return mButtons.size();
    }

    @Override
    public Object getItem(int position) {
        return mButtons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mButtons.get(position);
    }
}
