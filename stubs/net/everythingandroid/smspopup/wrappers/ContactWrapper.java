// Replacement for the outside app's contacts wrapper: a contact's photo from the contacts provider.
package net.everythingandroid.smspopup.wrappers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.ContactsContract;

import java.io.InputStream;

public class ContactWrapper {

	/** The photo of the contact with this id, or null when it has none. */
	public static InputStream openContactPhotoInputStream(ContentResolver cr, String contactId) {
		return ContactsContract.Contacts.openContactPhotoInputStream(cr,
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)));
	}
}
