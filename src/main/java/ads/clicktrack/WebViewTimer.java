package ads.clicktrack;

import android.os.CountDownTimer;

import log.Logger;

public final class WebViewTimer extends CountDownTimer {
    public final WebViewController controller;

    // Counts down 5 seconds, ticking once per second.
    public WebViewTimer(WebViewController controller) {
        super(5000L, 1000L);
        this.controller = controller;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // millisUntilFinished is the remaining time in milliseconds; dividing by 1000f and rounding
        // logs whole seconds, so 4001 logs 4.
        Logger.i("BaseWebViewUtil", "startTimer" + Math.round(millisUntilFinished / 1000f));
    }

    @Override
    public final void onFinish() {
        Logger.i("BaseWebViewUtil", "startTimer - onFinish");
        this.controller.timerRunning = false;
        // The flag is cleared and the attempt counted before retryLoad runs, so the controller
        // already holds the updated state during the retry.
        this.controller.retryCount++;
        this.controller.retryLoad();
    }
}
