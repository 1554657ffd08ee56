package com.quatelin.dating;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.fcm.push.NotificationCenterManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.core.CoreManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.UrlHandleDialogActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.cam.CamShareFloatManager;
import com.quatelin.dating.home.MenuHelper;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.liveshow.LiveShowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import serverstub.Backend;

/**
 * Runs the app as a person does: the launcher, its "Log in" button, the login screen with an account, and
 * each screen the app starts from there. Also opens the next screen an activity (or the application) started,
 * and draws a screen to target/screens/NAME.png.
 */
public class LauncherFlow {

	private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

	/** A fresh back end and the start-up state a device gives; the app's singletons start logged out. */
	public static Application startFresh() {
		Backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DefaultNewActivityTest.storeSyncedConfig(app);
		OPENED.clear();
		if (LoginManager.getInstance() != null) {
			LoginManager.getInstance().logout(true, false);
		}
		if (CoreManager.getInstance() != null) {
			useThisApplication(app);
			if (CoreManager.getInstance().isInitialized()) {
				// the sites and their modules as the app sets them up when it starts (other tests configure their own)
				WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.CharmDate, QnModule.getInstance());
				WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.LatamDate, QnModule.getInstance());
				WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.AsiaMe, QnModule.getInstance());
				WebSiteManager.getInstance().registerModule(WebSiteConfigManager.WebSiteType.CharmLive, LiveShowManager.getInstance());
				WebSiteManager.getInstance().initWebsites(FileCacheManager.getInstance().getFileCacheHomePath());
			}
		}
		com.quatelin.livemodule.liveshow.authorization.LoginManager.getInstance().logout();
		idle(1);
		return app;
	}

	/**
	 * The app's singletons outlive one test: they start screens from, and keep the account in, this test's
	 * (fresh) application, as on a device.
	 */
	private static void useThisApplication(Application app) {
		try {
			Field moduleManager = CoreManager.class.getDeclaredField("moduleManager");
			moduleManager.setAccessible(true);
			for (Object singleton : new Object[] {CoreManager.getInstance(), moduleManager.get(CoreManager.getInstance()),
					QnModule.getInstance(), LiveShowManager.getInstance(), WebSiteManager.getInstance(), LoginManager.getInstance(),
					NotificationCenterManager.getInstance()}) {
				for (Field field : singleton == null ? new Field[0] : singleton.getClass().getDeclaredFields()) {
					field.setAccessible(true);
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					if (field.get(singleton) instanceof Application) {
						field.set(singleton, app);
					} else if (field.get(singleton) instanceof NotificationManager) {
						field.set(singleton, app.getSystemService(NotificationManager.class));
					}
				}
			}
			// the file cache in this test's folders, which its file provider shares
			Field files = FileCacheManager.class.getDeclaredField("gFileCacheManager");
			files.setAccessible(true);
			files.set(null, null);
			FileCacheManager.newInstance(app);
			// the screen on top is one of this test's application
			Field frontBack = AppFrontBackHelper.class.getDeclaredField("gAppFrontBackHelper");
			frontBack.setAccessible(true);
			frontBack.set(null, null);
			AppFrontBackHelper.newInstance(app);
			// no cam share runs, and no float window shows, when the app starts
			if (CamShareFloatManager.getInstance() != null) {
				Field camShares = LiveChatManager2.class.getDeclaredField("camShareMap");
				camShares.setAccessible(true);
				((java.util.Map<?, ?>) camShares.get(LiveChatManager2.getInstance())).clear();
				Field floatWindow = CamShareFloatManager.class.getDeclaredField("instance");
				floatWindow.setAccessible(true);
				floatWindow.set(null, null);
				CamShareFloatManager.initInstance(app);
			}
			// screens of earlier tests that were never destroyed
			Field callbacks = moduleManager.getType().getDeclaredField("authorizationCallbacks");
			callbacks.setAccessible(true);
			if (moduleManager.get(CoreManager.getInstance()) != null) {
				((List<?>) callbacks.get(moduleManager.get(CoreManager.getInstance()))).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** From the launcher, logs in with the account on the login screen and returns the screen the app then shows. */
	public static Activity logIn(String account, String password) {
		startFresh();
		return logInFromLauncher(account, password);
	}

	/** As logIn, on the back end as it stands (a test set it up after startFresh). */
	public static Activity logInFromLauncher(String account, String password) {
		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		idle(3);
		launcher.findViewById(R.id.act_default_new_tv_logIn).performClick();
		Activity login = openNext(launcher);
		((CircularEditText) login.findViewById(R.id.cdt_account)).setText(account);
		((CircularEditText) login.findViewById(R.id.cdt_pw)).setText(password);
		((Button) login.findViewById(R.id.btn_login)).performClick();
		for (int i = 0; i < 40 && !login.isFinishing(); i++) {
			idle(0);
			sleep();
		}
		idle(2);
		Activity next = openNext(login);
		return next != null ? next : openNext(null);
	}

	/** Logs the stand-in's member in from the launcher and returns Home, its first-run guide already passed. */
	public static Activity logInToHome() {
		return logInToHome("member@example.com", "secret1");
	}

	/** Logs the account in from the launcher and returns Home, its first-run guide already passed. */
	public static Activity logInToHome(String account, String password) {
		return passGuide(logIn(account, password));
	}

	/** Home with its first-run guide passed. */
	public static Activity passGuide(Activity home) {
		Intent guide = shadowOf(home).peekNextStartedActivity();
		if (guide != null && guide.getComponent() != null
				&& guide.getComponent().getClassName().equals(HomeGuidePageActivity.class.getName())) {
			shadowOf(home).getNextStartedActivity();
		}
		return home;
	}

	/** Opens the screen that the activity (or, for null, the application) started last, or null if none. */
	public static Activity openNext(Activity from) {
		Intent next = from != null ? shadowOf(from).getNextStartedActivity()
				: shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			ActivityController<? extends Activity> opened = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			OPENED.add(opened);
			idle(1);
			return opened.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a store's first product and closes its order notice, then taps the second product and agrees to the notice. */
	public static void agreeToTheOrderNoticeOnTheSecondProduct(RecyclerView products) {
		products.getChildAt(0).findViewById(R.id.btn_pay).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.iv_close).performClick();
		products.getChildAt(1).findViewById(R.id.btn_pay).performClick();
		((CheckBox) notice.findViewById(R.id.checkBox)).setChecked(true);
		notice.findViewById(R.id.tvContinue).performClick();
		idle(2);
	}

	/** Opens the drawer's entry with that text and returns the screen it started. */
	public static Activity openFromDrawer(Activity home, int textId) {
		home.findViewById(R.id.common_button_mainmenu).performClick();
		ListView menu = home.findViewById(R.id.home_menu_list);
		for (int position = 0; position < menu.getAdapter().getCount(); position++) {
			if (((MenuHelper.MenuItem) menu.getAdapter().getItem(position)).desc.equals(home.getString(textId))) {
				menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
			}
		}
		Activity opened = openNext(home);
		idle(2);
		return opened;
	}

	/** Waits while the site-switch screen logs in on the link's site and returns the screen the app then opens. */
	public static Activity afterSiteSwitch(Activity transition) {
		for (int i = 0; i < 40 && !transition.isFinishing(); i++) {
			idle(0);
		}
		idle(2);
		return openNext(null);
	}

	/** Follows a lady's link to another site from the screen it was tapped on: the site switch, then her profile there, loaded. */
	public static Activity ladyOnOtherSite(Activity from) {
		Activity transition = openNext(from);
		assertTrue(String.valueOf(transition), transition instanceof UrlHandleDialogActivity);
		Activity lady = openNext(passGuide(afterSiteSwitch(transition)));
		assertTrue(String.valueOf(lady), lady instanceof LadyDetailActivity);
		idle(1);
		return lady;
	}

	/** The web page of a web-view dialog (a notice or advert). */
	public static WebView pageOf(Dialog dialog) {
		return (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Runs the main looper for the given seconds of its clock, letting other threads post first. */
	public static void idle(int seconds) {
		sleep();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
		destroyFinished();
	}

	/** As the system does, a screen opened here that finished is destroyed (and leaves the listeners it joined). */
	private static void destroyFinished() {
		for (Iterator<ActivityController<? extends Activity>> it = OPENED.iterator(); it.hasNext(); ) {
			ActivityController<? extends Activity> controller = it.next();
			if (controller.get().isFinishing()) {
				it.remove();
				controller.pause().stop().destroy();
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Draws the activity's window at 1080x1920 to target/screens/NAME.png (under @GraphicsMode(NATIVE)). */
	public static void draw(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		save(root, name);
	}

	/** Draws a window of its own (such as a float window) at the size it asks for to target/screens/NAME.png. */
	public static void draw(View window, String name) throws Exception {
		window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		save(window, name);
	}

	private static void save(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
