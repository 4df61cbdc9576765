/*
 * Robolectric tests of Utils. Contact lookups run against FakeContactsProvider, which setUp
 * installs and fills with contact 7: two numbers, an e-mail and a 200 by 100 PNG photo. The number
 * helpers are checked on plain, 86 and +86 forms.
 */
package com.evnenex.callforwardingplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private FakeContactsProvider contacts;
	private Uri liLei;

	@Before
	public void setUp() {
		contacts = FakeContactsProvider.install();
		liLei = contacts.add(7, "Li Lei", "li@example.com", png(200, 100), "13800000000", "13800000001");
	}

	@Test
	public void concatTelIsTheContactsFirstPhoneNumber() {
		// The first number in stored order is returned. A contact with no phone rows, or an id
		// with no rows at all, gives an empty string, not null.
		assertEquals("13800000000", Utils.getConcatTel(app, liLei));
		assertEquals("", Utils.getConcatTel(app, contacts.add(8, "No Phone", null, null)));
		assertEquals("", Utils.getConcatTel(app,
				Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "99")));
	}

	@Test
	public void contactsNameByNumberOrEmailElseTheFormattedInput() {
		assertEquals("Li Lei", Utils.getContactsName(app, "13800000000"));
		assertEquals("Li Lei", Utils.getContactsName(app, "li@example.com"));
		// Unmatched numbers come back as given after PhoneNumberUtils formatting, and unmatched
		// e-mail addresses come back unchanged.
		assertEquals(PhoneNumberUtils.formatNumber("13900009999"), Utils.getContactsName(app, "13900009999"));
		assertEquals("han@example.com", Utils.getContactsName(app, "han@example.com"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void personPhotoIsAThumbnailScaledForTheDensity() {
		// The xhdpi qualifier fixes the density the scaling uses. The 200x100 photo becomes 192x96
		// and the 100x400 one 48x192, so the longer side is brought to 192 and the ratio kept. A
		// 1100-wide photo, or no photo, gives null.
		Bitmap photo = Utils.getPersonPhotoFromUri(app, liLei);
		assertEquals(192, photo.getWidth());
		assertEquals(96, photo.getHeight());
		Bitmap portrait = Utils.getPersonPhotoFromUri(app, contacts.add(8, "Tall", null, png(100, 400)));
		assertEquals(48, portrait.getWidth());
		assertEquals(192, portrait.getHeight());
		assertNull(Utils.getPersonPhotoFromUri(app, contacts.add(9, "Huge", null, png(1100, 100))));
		assertNull(Utils.getPersonPhotoFromUri(app, contacts.add(10, "None", null, null)));
		assertNull(Utils.getPersonPhoto(app, "0"));
	}

	@Test
	public void zhCnNumbersGainPlus86() {
		Locale before = Locale.getDefault();
		try {
			// The +86 prefix is added only under the China default locale; under US the number is
			// returned unchanged.
			Locale.setDefault(Locale.CHINA);
			assertEquals("+8613800000000", Utils.FormatZH_CnPhoneNumber("13800000000"));
			assertEquals("+8613800000000", Utils.FormatZH_CnPhoneNumber("8613800000000"));
			assertEquals("+8613800000000", Utils.FormatZH_CnPhoneNumber("+8613800000000"));
			Locale.setDefault(Locale.US);
			assertEquals("13800000000", Utils.FormatZH_CnPhoneNumber("13800000000"));
		} finally {
			// Restoring the default locale keeps the change from leaking into later tests in the
			// same JVM.
			Locale.setDefault(before);
		}
	}

	@Test
	public void checkPhoneNumStripsTheCountryCodeAndRefusesOtherForms() throws Exception {
		assertEquals("13800000000", Utils.checkPhoneNum("13800000000"));
		assertEquals("13800000000", Utils.checkPhoneNum("8613800000000"));
		assertEquals("13800000000", Utils.checkPhoneNum("+8613800000000"));
		// Ten digits throw, and so does a +86 number whose next digit is not 1.
		assertThrows(Exception.class, () -> Utils.checkPhoneNum("1380000000"));
		assertThrows(Exception.class, () -> Utils.checkPhoneNum("+8623800000000"));
	}

	static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB_8888 bitmap is enough, since only the image size matters. PNG is lossless,
		// so the quality of 100 has no effect.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
