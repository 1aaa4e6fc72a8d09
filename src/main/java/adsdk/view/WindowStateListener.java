/*
 * Callbacks for a view's visibility, window focus, attach and detach events.
 */
package adsdk.view;

/**
 * 视窗监听
 */
public interface WindowStateListener {
    void onVisibilityChanged(boolean visible);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
