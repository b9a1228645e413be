package com.fenbenia.threekingdoms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenbenia.framework.drawengine.nodeelement.CDELabel;
import com.fenbenia.framework.drawengine.nodeelement.CDELabelAtlas;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.ui.CDEButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * What the phone does for the game: starts MainActivity, runs its looper, delivers a player's
 * touches and keys, and brings started activities to the front. Coordinates are the game's
 * 800x480, origin top-left. The launcher and the tests drive the game through it; it holds no
 * game rule and sets no game state.
 */
public class GameHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int startId;

	public GameHost() {
		// the host's media player: every track plays for an hour (Robolectric's player doubles its
		// events at each loop of a looping track, so a short track soon stalls the looper)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// the phone has been up a while, has an SD card the app may write to, room on it and in its
		// data folder, and sets off its alarms when their time comes
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowAlarmManager.setAutoSchedule(true);
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	public ActivityController<? extends Activity> game() {
		return stack.get(0);
	}

	/** The player closes the game and starts it again: its activities end, MainActivity starts anew. */
	public void restart() {
		stack.remove(stack.size() - 1).pause().stop().destroy();
		while (!stack.isEmpty())
			stack.remove(stack.size() - 1).destroy();
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/**
	 * Runs the main looper for the given game time; background work (a request to the game
	 * centre) gets a tenth of it in real time, so its 30 s timeout leaves it 3 s.
	 */
	public void idle(float seconds) {
		for (int ms = 0; ms < seconds * 1000; ms += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		followActivities();
		runServices();
	}

	/** A service the app started is created and given its start, as the system does. */
	private void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			ResolveInfo service = app.getPackageManager().resolveService(next, 0);
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(service == null ? "" : service.serviceInfo.name);
				Robolectric.buildService(c, next).create().startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				System.out.println("  (started " + next + ", not in this app)");
			}
		}
	}

	/** Runs the game until the condition holds, at most the given game time; whether it holds. */
	public boolean idleUntil(BooleanSupplier done, float maxSeconds) {
		for (float t = 0; !done.getAsBoolean() && t < maxSeconds; t += 0.5f)
			idle(0.5f);
		return done.getAsBoolean();
	}

	public void tap(float x, float y) {
		touch(x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(x1, y1, x2, y2);
	}

	/** One finger down at the first point, moved to the second, lifted at the last. */
	private void touch(float... xy) {
		View gl = ((MainActivity) stack.get(0).get()).getmGLSurfaceView();
		float scale = gl.getWidth() / CCDirector.sharedDirector().winSize().width;
		long down = SystemClock.uptimeMillis();
		int last = xy.length / 2 - 1;
		int steps = last == 0 ? 0 : 8;
		send(gl, down, MotionEvent.ACTION_DOWN, xy[0] * scale, xy[1] * scale);
		for (int i = 1; i <= steps; i++) {
			idle(0.05f);
			float t = (float) i / steps;
			send(gl, down, MotionEvent.ACTION_MOVE, (xy[0] + (xy[2] - xy[0]) * t) * scale, (xy[1] + (xy[3] - xy[1]) * t) * scale);
		}
		idle(0.05f);
		send(gl, down, MotionEvent.ACTION_UP, xy[2 * last] * scale, xy[2 * last + 1] * scale);
		idle(0.05f);
	}

	private void send(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Types into the shown text field and presses its IME action; false when none is shown. */
	public boolean type(String text) {
		EditText et = (EditText) top().findViewById(R.id.editText);
		if (et == null || et.getVisibility() != View.VISIBLE)
			return false;
		et.setText(text);
		et.onEditorAction(et.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		idle(0.1f);
		return true;
	}

	public void back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1f);
	}

	/** Presses button n (1 positive, 2 negative, 3 neutral) of the shown dialog; false when none. */
	public boolean dialog(int n) {
		AlertDialog d = shownDialog();
		if (d == null)
			return false;
		int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		d.getButton(which[n - 1]).performClick();
		idle(0.1f);
		return true;
	}

	public AlertDialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	/** A started activity comes to the front; a finished one goes and the one below resumes. */
	private void followActivities() {
		Intent next = shadowOf(top()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				stack.get(stack.size() - 1).pause().stop();
				stack.add(Robolectric.buildActivity(c, next).setup());
			} catch (ClassNotFoundException e) {
				System.out.println("  (started " + next + ", not in this app)");
			}
		}
		while (stack.size() > 1 && top().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	/** The views shown over the activities in windows of their own (an ad, a dialog), the top one last. */
	public List<View> overlays() {
		List<View> found = new ArrayList<>();
		WindowManager wm = (WindowManager) top().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (stack.stream().noneMatch(a -> a.get().getWindow().getDecorView() == v))
				found.add(v);
		return found;
	}

	/** The visible buttons of the running scene, in drawing order. */
	public List<CDEButton> buttons() {
		List<CDEButton> found = new ArrayList<>();
		collect(CCDirector.sharedDirector().getRunningScene(), CDEButton.class, found);
		return found;
	}

	/** The visible labels' texts of the running scene. */
	public List<String> labels() {
		List<CDELabel> found = new ArrayList<>();
		collect(CCDirector.sharedDirector().getRunningScene(), CDELabel.class, found);
		List<String> texts = new ArrayList<>();
		for (CDELabel l : found)
			texts.add(l.string());
		return texts;
	}

	@SuppressWarnings("unchecked")
	private <T> void collect(CCNode node, Class<T> type, List<T> found) {
		if (node == null || !node.getVisible())
			return;
		if (type.isInstance(node))
			found.add((T) node);
		for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
			collect(child, type, found);
	}

	/** The digits a number label (an atlas of digit images) shows. */
	public static String textOf(CDELabelAtlas label) {
		try {
			java.lang.reflect.Field text = CDELabelAtlas.class.getDeclaredField("string_");
			text.setAccessible(true);
			return String.valueOf(text.get(label));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A button's centre in game coordinates. */
	public static CGPoint centre(CCNode button) {
		CGPoint c = button.convertToWorldSpace(0, 0);
		return CGPoint.ccp(c.x, CCDirector.sharedDirector().winSize().height - c.y);
	}

	/** The image id a button shows: its first visible sprite with a frame. */
	public static String imageOf(CCNode node) {
		if (node instanceof CDESprite && ((CDESprite) node).displayFrame() != null)
			return ((CDESprite) node).displayFrame()._imageName;
		for (CCNode child : node.getChildren()) {
			if (child.getVisible()) {
				String id = imageOf(child);
				if (id != null)
					return id;
			}
		}
		return null;
	}

	/** Taps the n-th (from 0) visible button showing the image id; false when there is none. */
	public boolean tapButton(String imageId, int n) {
		for (CDEButton b : buttons()) {
			if (imageId.equalsIgnoreCase(imageOf(b)) && n-- == 0) {
				CGPoint c = centre(b);
				tap(c.x, c.y);
				return true;
			}
		}
		return false;
	}
}
