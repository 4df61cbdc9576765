// Replacement for the outside app's contact lookups, on the phone's contacts provider.
package net.everythingandroid.smspopup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class SmsPopupUtils {

	public static class ContactIdentification {
		public final String contactName;

		ContactIdentification(String contactName) {
			this.contactName = contactName;
		}
	}

	/** The contact whose phone number matches, or null. */
	public static ContactIdentification getPersonIdFromPhoneNumber(Context context, String number) {
		return lookupName(context, Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)));
	}

	/** The contact with this e-mail address, or null. */
	public static ContactIdentification getPersonIdFromEmail(Context context, String address) {
		return lookupName(context, Uri.withAppendedPath(
				ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(address)));
	}

	private static ContactIdentification lookupName(Context context, Uri lookupUri) {
		Cursor cursor = context.getContentResolver().query(lookupUri,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? new ContactIdentification(cursor.getString(
					cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))) : null;
		} finally {
			cursor.close();
		}
	}
}
