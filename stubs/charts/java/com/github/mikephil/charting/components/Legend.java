// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the library is not
// served here): only whether the chart draws its legend.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
