/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import javax.swing.JTextField;

/** A number field with bounds: its value is the number typed, held within them. */
public class SpinEditField extends JTextField {
    private long minimum = 0;
    private long maximum = Long.MAX_VALUE;

    public void setMinimumValue(long value) {
        minimum = value;
    }

    public void setMaximumValue(long value) {
        maximum = value;
    }

    public long getValue() {
        long value;
        try {
            value = Long.parseLong(getText().trim());
        } catch (NumberFormatException e) {
            value = minimum;
        }
        return Math.max(minimum, Math.min(maximum, value));
    }

    public void setValue(long value) {
        setText(String.valueOf(Math.max(minimum, Math.min(maximum, value))));
    }
}
