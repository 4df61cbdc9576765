/*
 * Robolectric tests that drive MainActivity through its views and check what it dials, broadcasts,
 * shows and saves. setUp resets the shadowed telephony to an idle GSM phone and opens the same
 * preferences file the activity uses. Tests that need other saved values write them before launch,
 * because the activity reads them as it starts. Helpers answer the contact picker and the number
 * chooser, and read back the latest shortcut broadcast or the next started call.
 */
package com.evnenex.callforwardingplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;
import com.umeng.fb.FeedbackActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final int GSM = TelephonyManager.PHONE_TYPE_GSM;
	private static final int CDMA = TelephonyManager.PHONE_TYPE_CDMA;

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowTelephonyManager telephony;
	private SharedPreferences settings;

	@Before
	public void setUp() {
		// Every test starts as an idle GSM phone. Tests override the phone type before launch, or
		// the call state before clicking.
		telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setPhoneType(GSM);
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Mode 0 is MODE_PRIVATE, and the name MainActivity.SETTING_INFO makes the test and the
		// activity share one preferences file.
		settings = app.getSharedPreferences(MainActivity.SETTING_INFO, 0);
	}

	/** MainActivity as the launcher starts it. */
	private MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Starting from the package's launch intent also checks that the manifest names
		// MainActivity as the launcher screen.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void startShowsTheScreenWithTheSavedType() {
		// Type 2 is committed before launch, so the spinner starts on index 2. It offers four
		// types, with out-of-reach last.
		settings.edit().putInt(MainActivity.FORWARD_TYPE, 2).commit();
		MainActivity activity = launch();
		Spinner types = activity.findViewById(R.id.sp_selectCmd);
		assertEquals(4, types.getCount());
		assertEquals(activity.getString(R.string.callforwarding_type_outofreach), types.getItemAtPosition(3));
		assertEquals(2, types.getSelectedItemPosition());
		RelativeLayout ads = activity.findViewById(R.id.adcontainer);
		assertTrue(ads.getChildAt(0) instanceof DomobAdView);
		assertEquals(activity.getString(R.string.buttom_forwarding), text(activity, R.id.forwarding));
	}

	@Test
	public void pickedContactFillsTheNumberOrOpensTheChooser() {
		FakeContactsProvider contacts = FakeContactsProvider.install();
		// Contacts with one, two, three and no numbers cover each thing a picked contact can lead
		// to.
		Uri one = contacts.add(1, "Wang Fang", null, null, "13600000001");
		Uri first = contacts.add(2, "Li Lei", null, null, "13900000001", "13900000002");
		Uri second = contacts.add(3, "Han Mei", null, null, "13700000001", "13700000002", "13700000003");
		Uri none = contacts.add(4, "Zhao Lan", null, null);
		MainActivity activity = launch();

		pick(activity, one);
		assertEquals("13600000001", text(activity, R.id.callnumber));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Two or more numbers open a chooser that lists them in stored order. Choosing index 1
		// puts the second number in the field.
		pick(activity, first);
		choose(1, "13900000001", "13900000002");
		assertEquals("13900000002", text(activity, R.id.callnumber));

		pick(activity, second);
		choose(1, "13700000001", "13700000002", "13700000003");
		assertEquals("13700000002", text(activity, R.id.callnumber));

		// A contact with no numbers changes nothing, so the field keeps the number chosen before.
		pick(activity, none);
		assertEquals("13700000002", text(activity, R.id.callnumber));

		activity.findViewById(R.id.createShortcut).performClick();
		// The shortcut is named Han Mei, whose number is still in the field, not Zhao Lan, the
		// last contact picked.
		assertEquals(activity.getString(R.string.forwarding_to) + " Han Mei", shortcutName());
	}

	@Test
	public void typeSelectsTheGsmOrCdmaCode() {
		// These are the expected codes for type indexes 0 to 3, first with a number and then with
		// null. GSM sets with "**", the code, "*", the number and "#", and clears with "##", the
		// code and "#". CDMA sets with "*", the code and the number, and clears with "*", the code
		// and "0".
		String[][] gsm = { { "**21*139#", "##21#" }, { "**67*139#", "##67#" }, { "**61*139#", "##61#" }, { "**62*139#", "##62#" } };
		String[][] cdma = { { "*72139", "*720" }, { "*90139", "*900" }, { "*92139", "*920" }, { "*68139", "*680" } };
		MainActivity activity = launch();
		Spinner types = activity.findViewById(R.id.sp_selectCmd);
		for (int type = 0; type < 4; type++) {
			types.setSelection(type);
			// A spinner selection reaches the activity's listener through a posted message, so the
			// main looper must run before the code is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(gsm[type][0], activity.GetCallforwardingCode(GSM, "139"));
			assertEquals(gsm[type][1], activity.GetCallforwardingCode(GSM, null));
			assertEquals(cdma[type][0], activity.GetCallforwardingCode(CDMA, "139"));
			assertEquals(cdma[type][1], activity.GetCallforwardingCode(CDMA, null));
			// A phone type other than GSM or CDMA, here SIP, gives an empty code for every type.
			assertEquals("", activity.GetCallforwardingCode(TelephonyManager.PHONE_TYPE_SIP, "139"));
		}
	}

	@Test
	public void shortcutDialsTheCodeAndIsNamedForItsNumber() {
		MainActivity activity = launch();
		type(activity, "13811112222");
		activity.findViewById(R.id.createShortcut).performClick();
		Intent shortcut = lastBroadcast();
		// The shortcut is sent as a launcher broadcast whose extras carry the name, the icon
		// resource and the call intent to run.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(activity.getString(R.string.forwarding_to) + " 13811112222", shortcutName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.call_forwarding_72), icon.resourceName);
		assertEquals(Intent.ACTION_CALL, ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
		assertEquals("**21*13811112222#", shortcutCode());

		// Each click builds a new shortcut from the field's current number, so both the name and
		// the code follow the new number.
		type(activity, "13933334444");
		activity.findViewById(R.id.createShortcut).performClick();
		assertEquals("**21*13933334444#", shortcutCode());
		assertEquals(activity.getString(R.string.forwarding_to) + " 13933334444", shortcutName());

		// A +86 prefix is stripped before the code is built, and the stripped number is written
		// back into the field.
		type(activity, "+8613933334444");
		activity.findViewById(R.id.createShortcut).performClick();
		assertEquals("**21*13933334444#", shortcutCode());
		assertEquals("13933334444", text(activity, R.id.callnumber));

		// Counting broadcasts first shows that an empty field sends none and only shows the prompt
		// toast.
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		type(activity, "");
		activity.findViewById(R.id.createShortcut).performClick();
		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startForwardingDialsSavesAndCloses() {
		MainActivity activity = launch();
		((Spinner) activity.findViewById(R.id.sp_selectCmd)).setSelection(1);
		// The looper is idled so the activity has seen type index 1 before the click, which makes
		// the dialled code the "67" one.
		shadowOf(Looper.getMainLooper()).idle();
		type(activity, "13811112222");
		activity.findViewById(R.id.forwarding).performClick();
		assertEquals("**67*13811112222#", dialled(activity));
		assertEquals(1, settings.getInt(MainActivity.FORWARD_TYPE, 0));
		assertTrue(settings.getBoolean(MainActivity.FORWARDING_STATUS, false));
		assertEquals("13811112222", settings.getString(MainActivity.FORWARD_CONTACT, null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forwardingNeedsANumberAndAnIdleLine() {
		MainActivity activity = launch();
		activity.findViewById(R.id.forwarding).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// With a call in progress the click starts no call, yet the activity still finishes.
		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		type(activity, "13811112222");
		activity.findViewById(R.id.forwarding).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void indicatorSwitchesToCancelMode() {
		// The contact is saved before launch, because cancel mode shows the saved contact in the
		// number field.
		settings.edit().putString(MainActivity.FORWARD_CONTACT, "Li Lei").commit();
		MainActivity activity = launch();
		// The listener the activity registered with the telephony shadow is fired by hand, as if
		// the network reported forwarding on. The activity then switches the button to its cancel
		// label and locks number entry.
		telephony.getListener().onCallForwardingIndicatorChanged(true);
		assertEquals(activity.getString(R.string.buttom_cf), text(activity, R.id.forwarding));
		assertEquals("Li Lei", text(activity, R.id.callnumber));
		assertFalse(activity.findViewById(R.id.callnumber).isEnabled());
		assertFalse(activity.findViewById(R.id.ib_find_contact1).isEnabled());
		assertFalse(activity.findViewById(R.id.createShortcut).isEnabled());

		// Without a saved contact the field falls back to the showname string.
		settings.edit().remove(MainActivity.FORWARD_CONTACT).commit();
		telephony.getListener().onCallForwardingIndicatorChanged(true);
		assertEquals(activity.getString(R.string.showname), text(activity, R.id.callnumber));
	}

	@Test
	public void stopForwardingDialsTheClearCodeAndForgetsTheContact() {
		telephony.setPhoneType(CDMA);
		// No forward type is saved, so the default type 0 applies, and the CDMA clearing code for
		// it, *720, is dialled.
		settings.edit().putString(MainActivity.FORWARD_CONTACT, "Li Lei").putBoolean(MainActivity.FORWARDING_STATUS, true).commit();
		MainActivity activity = launch();
		telephony.getListener().onCallForwardingIndicatorChanged(true);
		activity.findViewById(R.id.forwarding).performClick();
		assertEquals("*720", dialled(activity));
		// Stopping saves an off status and removes the saved contact entirely rather than blanking
		// it.
		assertFalse(settings.getBoolean(MainActivity.FORWARDING_STATUS, true));
		assertFalse(settings.contains(MainActivity.FORWARD_CONTACT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreOpensTheIntroductionOrFeedback() {
		MainActivity activity = launch();
		// The more button opens a list dialog. Item 0 opens a web page and item 1 opens the
		// feedback screen.
		activity.findViewById(R.id.more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("wapbaike.baidu.com", page.getData().getHost());

		activity.findViewById(R.id.more).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weixinOpensTheOnlineUrlOrSaysNoBrowser() {
		// The link is seeded in the preferences file that MobclickAgent.getConfigParams reads, so
		// the activity finds it as an online parameter.
		app.getSharedPreferences("mobclick_online_config", 0).edit()
				.putString("follow_weixin_url", "http://weixin.example/follow").commit();
		MainActivity activity = launch();
		activity.findViewById(R.id.weixin).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://weixin.example/follow", view.getDataString());

		// With activity checking on, an intent that no activity can handle makes startActivity
		// throw ActivityNotFoundException. The activity answers with its no-browser toast.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.weixin).performClick();
		assertEquals("您手机上未安装浏览器", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the contact button, checks that it asked to pick from the contacts list, and hands
	 * back the given contact uri as an OK result.
	 */
	private static void pick(MainActivity activity, Uri contact) {
		activity.findViewById(R.id.ib_find_contact1).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, request.getData());
		shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(contact));
	}

	/** Checks that the chooser lists exactly these numbers, then picks one. */
	private static void choose(int which, String... numbers) {
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = chooser.getListView().getAdapter();
		assertEquals(numbers.length, items.getCount());
		for (int i = 0; i < numbers.length; i++)
			assertEquals(numbers[i], items.getItem(i));
		shadowOf(chooser).clickOnItem(which);
	}

	private static void type(MainActivity activity, String number) {
		((EditText) activity.findViewById(R.id.callnumber)).setText(number);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Throws IndexOutOfBoundsException when nothing was broadcast, so callers assume a
		// shortcut has been sent.
		return sent.get(sent.size() - 1);
	}

	private String shortcutName() {
		return lastBroadcast().getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
	}

	private String shortcutCode() {
		Intent call = lastBroadcast().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The call intent's data is a tel uri, and its scheme-specific part is the dialled code
		// without the tel: scheme.
		return call.getData().getSchemeSpecificPart();
	}

	private static String dialled(MainActivity activity) {
		// Takes the next started activity off the shadow's queue and fails unless it is a call.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().getSchemeSpecificPart();
	}
}
