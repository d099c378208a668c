package com.quaveria.higo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second wait on a "get code" button: while it runs the button shows the seconds left in
 * timingColor and cannot be tapped; at the end its own text, colour and tap come back.
 */
public class MyCountTimer extends CountDownTimer {

    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private final TextView btn;
    private final int normalColor;
    private final int timingColor;
    private final CharSequence normalText;

    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        this.btn = btn;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
        // Read now, before any tick replaces the text, so onFinish can restore it.
        this.normalText = btn.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setTextColor(timingColor);
        // Rounded up, since ticks come a little under each whole second: 59 990 ms left shows 60,
        // and 1 ms still shows 1.
        btn.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setTextColor(normalColor);
        btn.setText(normalText);
    }
}
