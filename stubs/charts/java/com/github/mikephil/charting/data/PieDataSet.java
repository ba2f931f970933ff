// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet (the library is not
// served here): the entries of one pie with their colours and the style of the value texts.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public final List<Entry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 17f; // dp
    public Typeface valueTypeface;
    public float sliceSpace; // degrees left out between slices

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
