/*
 * In-memory contacts provider for Robolectric tests. install registers it under the contacts
 * authority. add appends one data row per name, number and e-mail, and keeps an optional photo.
 * query picks its reply by the uri's first path segment, or by the words "emails" and "phones" in
 * the path. Every lookup scans the same row list in insertion order, so a contact's numbers come
 * back in the order they were passed to add. Writes through the resolver never change the data.
 */
package com.evnenex.callforwardingplus;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Test stand-in for the phone's contacts provider: its data rows, lookups and photos. */
public class FakeContactsProvider extends ContentProvider {

	/**
	 * Each row holds the contact id as a Long, because add boxes its long argument, then the
	 * mimetype, then the value. name() and names() compare against that boxed id.
	 */
	private final List<Object[]> data = new ArrayList<>(); // contact_id, mimetype, data1
	private final Map<Long, byte[]> photos = new HashMap<>();

	/**
	 * Building with ContactsContract.AUTHORITY lets the app's own resolver queries on contacts
	 * uris reach this instance. The instance is returned so tests can add rows to it.
	 */
	public static FakeContactsProvider install() {
		return Robolectric.buildContentProvider(FakeContactsProvider.class)
				.create(ContactsContract.AUTHORITY).get();
	}

	/** Adds a contact with a name row first, as the phone stores it; returns its contact uri. */
	public Uri add(long id, String name, String email, byte[] photo, String... numbers) {
		// Ids are not checked for duplicates: adding id 7 twice gives two name rows, and name()
		// returns the first of them.
		data.add(new Object[] { id, StructuredName.CONTENT_ITEM_TYPE, name });
		for (String number : numbers)
			data.add(new Object[] { id, Phone.CONTENT_ITEM_TYPE, number });
		if (email != null)
			data.add(new Object[] { id, Email.CONTENT_ITEM_TYPE, email });
		if (photo != null)
			photos.put(id, photo);
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("contacts")) {
			long id = Long.parseLong(path.get(1));
			// A third segment, as in contacts/7/photo, gets a single PHOTO column holding the
			// stored bytes, or no rows when the contact has no photo.
			if (path.size() > 2) {
				MatrixCursor photo = new MatrixCursor(new String[] { ContactsContract.Contacts.Photo.PHOTO });
				if (photos.containsKey(id))
					photo.addRow(new Object[] { photos.get(id) });
				return photo;
			}
			return names(StructuredName.CONTENT_ITEM_TYPE, null, id);
		}
		// Numbers and addresses must match the stored text exactly, with no formatting or country
		// code stripped, so looking up +8613800000000 does not find 13800000000.
		if (path.get(0).equals("phone_lookup"))
			return names(Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment(), null);
		if (path.contains("emails"))
			return names(Email.CONTENT_ITEM_TYPE, uri.getLastPathSegment(), null);
		// The selection matches only when it is exactly "contact_id = " plus the id, as in
		// "contact_id = 7". Args, projection and order are ignored. Without "phones" in the path,
		// name and e-mail rows are listed under NUMBER too.
		String mimetype = path.contains("phones") ? Phone.CONTENT_ITEM_TYPE : null;
		MatrixCursor rows = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER });
		for (Object[] row : data)
			if ((mimetype == null || mimetype.equals(row[1]))
					&& (selection == null || selection.equals("contact_id = " + row[0])))
				rows.addRow(new Object[] { row[0], row[2] });
		return rows;
	}

	/** The _id and name of each contact with a row of this mimetype and value (any value when null). */
	private Cursor names(String mimetype, String value, Long id) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", ContactsContract.Contacts.DISPLAY_NAME });
		for (Object[] row : data)
			if (row[1].equals(mimetype) && (value == null || value.equals(row[2]))
					&& (id == null || id.equals(row[0])))
				cursor.addRow(new Object[] { row[0], name((Long) row[0]) });
		return cursor;
	}

	private String name(long id) {
		for (Object[] row : data)
			if (row[0].equals(id) && row[1].equals(StructuredName.CONTENT_ITEM_TYPE))
				return (String) row[2];
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes are not supported: insert gives null and delete and update report 0 rows, so the data
	 * changes only through add.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
