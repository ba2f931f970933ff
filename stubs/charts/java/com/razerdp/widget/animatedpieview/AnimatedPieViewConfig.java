// Stand-in for AnimatedPieView's com.razerdp.widget.animatedpieview.AnimatedPieViewConfig (the
// library is not served here): the slices and how AnimatedPieView draws them.
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
    final List<SimplePieInfo> data = new ArrayList<>();
    float startAngle = -90f;
    boolean drawText;
    boolean strokeMode = true;
    long duration; // stored only: the stand-in draws without animating
    float textSize = 20f; // px

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }
}
