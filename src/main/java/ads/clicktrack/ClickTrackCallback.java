/*
 * Reports each click-tracking result through AdReporter under the click_track_request event, keyed
 * by the held slot's slotId.
 */
package ads.clicktrack;

import java.util.HashMap;

import report.AdReporter;
import tanx.TanxAdSlot;
import track.TrackCallback;

public final class ClickTrackCallback implements TrackCallback {
	public final AdRequestContext owner;
	public final TanxAdSlot slot;
	public final String requestId;

	public ClickTrackCallback(AdRequestContext owner, TanxAdSlot slot) {
		this.owner = owner;
		this.slot = slot;
		// The only constructor leaves requestId null, so every report passes null as its request
		// id.
		this.requestId = null;
	}

	@Override
	public void onSuccess(String result) {
		// 成功回调
		HashMap<String, String> extras = AdReporter.createExtras(null, null);
		extras.put("template_id", null);
		AdReporter.report("click_track_request", 7020000, slot.slotId, requestId, 0, "click_track_request", "-1", "",
				extras, null);
	}

	@Override
	public void onError(int errorCode, String msg, String params) {
		// 错误code在这
		HashMap<String, String> extras = AdReporter.createExtras(null, null);
		extras.put("template_id", null);
		extras.put("params", params);
		extras.put("msg", msg);
		// Unlike onSuccess, which reports code 0, errors pass errorCode and add params and msg to
		// the extras.
		AdReporter.report("click_track_request", 7020000, slot.slotId, requestId, errorCode, "click_track_request", "-1",
				"", extras, null);
	}

	@Override
	public void send(String s) {
	}
}
