/*
 * Static helpers for contacts and phone numbers: resolving a content URI's contact row to its
 * phone numbers, name or photo, and adding or stripping the Chinese +86 prefix. Photos go through
 * layers: getPersonPhotoFromUri reads a contact _id, and getPersonPhoto decodes it twice through
 * loadContactPhoto, first for bounds and then for pixels, and scales the result. loadContactPhoto
 * falls back to loadPlaceholderPhoto when nothing is decoded.
 */
package com.evnenex.callforwardingplus;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.everythingandroid.smspopup.Log;
import net.everythingandroid.smspopup.SmsPopupUtils;
import net.everythingandroid.smspopup.wrappers.ContactWrapper;

public class Utils {
	//基本的工具类
	// Max allowed pixel width and pixel height of a contact photo before it's
	// scaled down
	public static final int CONTACT_PHOTO_MAXSIZE = 1024;

	// Length of the contact photo thumbnail in pixels (we make it bigger on
	// larger density screens)
	public static final int CONTACT_PHOTO_THUMBSIZE = 96;
	
	/**
	 * Returns the first phone number whose contact_id equals the _id of the URI's first row, or ""
	 * when the URI yields no rows or nothing matches.
	 */
	public static String getConcatTel(Context context, Uri uri){
		//根据Uri获取联系人电话号码，如果失败返回""
		String id = "";
		Uri tels;
		String numberTel = "";

		ContentResolver cr = context.getContentResolver();

		// 电话
		Cursor phoneCursor = cr.query(uri, null, null, null, null);
		String total_phone[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		if (phoneCursor.moveToFirst()){
			id = phoneCursor.getString(phoneCursor
						.getColumnIndexOrThrow("_id"));
		}
		phoneCursor.close();
		// An empty id means the first query had no rows, so the phone table is not read at all.
		if (!id.equals("")){
			tels = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			Cursor numCursor = cr.query(tels, total_phone, null,
						null, null);

			numCursor.moveToFirst();
			// This scans every phone row for a matching contact_id and returns the first number
			// found, or "" if none matches.
			while (!numCursor.isAfterLast()) {
				String contactId = numCursor.getString(numCursor
							.getColumnIndexOrThrow(total_phone[1]));
				if (id.equals(contactId)) {
					numberTel = numCursor
								.getString(numCursor
										.getColumnIndex(total_phone[0]));
					break;
				}
				numCursor.moveToNext();
			}
			numCursor.close();
		}
		return numberTel;
	}
	
	/**
	 * Only under a zh-CN default locale: "13800000000" becomes "+8613800000000", a number starting
	 * with "86" gains a "+", and one starting with "+86" is kept. Other locales return the input
	 * unchanged.
	 */
	public static String FormatZH_CnPhoneNumber(String strPhoneNumber){
		//国内phoneNumber加上+86
		String country=Locale.getDefault().getCountry();  
		String language=Locale.getDefault().getLanguage();
		if ((country.equals("CN"))&&(language.equals("zh"))){
			if (strPhoneNumber.startsWith("86")){
				strPhoneNumber="+"+strPhoneNumber;
				return strPhoneNumber;
			}
			if (strPhoneNumber.startsWith("+86")){
				return strPhoneNumber;
			}
			strPhoneNumber="+86"+strPhoneNumber;			
		}
		return strPhoneNumber;
	}

	/**
	 * Each row's _id selects that contact's phone rows, and all their numbers are appended in
	 * cursor order; duplicates are kept.
	 */
	public static ArrayList<String> getContactsAllPhone(
		ContentResolver contentResolver, Uri uri) {
		ArrayList<String> phoneStrings = new ArrayList<String>();

		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		while (cursor.moveToNext()) {
			
			String contactId = cursor.getString(cursor.getColumnIndex
					("_id"));
            
            Cursor cursorInfo = contentResolver.query(
                ContactsContract.Data.CONTENT_URI, null,
                "contact_id = " + contactId, null, null);
            cursorInfo.close();
            // 取得电话号码
            Cursor phones = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                "contact_id = " + contactId,
                null, null);
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                
                phoneStrings.add(phoneNumber);
  
            }
            phones.close();     
        }

		cursor.close();
		return phoneStrings;
	}

	/**
	 * Phone-like addresses are looked up by number and others by email. The formatted number or
	 * the raw address is the fallback, and it is replaced by the contact name when a lookup
	 * succeeds.
	 */
	public static String getContactsName(Context context, String fromAddress) {
		// 从ContentResolver得到联系人名字
		String contactName;
		SmsPopupUtils.ContactIdentification contactIdentify;
		if (PhoneNumberUtils.isWellFormedSmsAddress(fromAddress)) {
			contactIdentify = SmsPopupUtils.getPersonIdFromPhoneNumber(context,
					fromAddress);
			contactName = PhoneNumberUtils.formatNumber(fromAddress);
		} else {
			contactIdentify = SmsPopupUtils.getPersonIdFromEmail(context,
					fromAddress);
			contactName = fromAddress;
		}

		if (contactIdentify != null)
			contactName = contactIdentify.contactName;
		return contactName;
	}

	public static Bitmap getPersonPhotoFromUri(Context context, Uri uri) {
		// 根据Uri得到联系人的图像
		Bitmap ret = null;
		String id = "";
		ContentResolver cr = context.getContentResolver();

		// With no rows the method returns null; otherwise the first row's _id is used as the photo
		// id.
		Cursor phoneCursor = cr.query(uri, null, null, null, null);
		if (phoneCursor.moveToFirst()) {
			id = phoneCursor.getString(phoneCursor
					.getColumnIndexOrThrow("_id"));
		}
		phoneCursor.close();
		if (!id.equals("")) {
			return getPersonPhoto(context, id);
		}
		return ret;
	}

	public static Bitmap getPersonPhoto(Context context, String photoId) {
		// 根据联系人的ID得到联系人的图像
		if (photoId == null)
			return null;

		if ("0".equals(photoId)) {
			// Don't try to get a photo if the id is 0
			return null;
		}

		Bitmap ret = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();

		// First, make a query just to find the height and width
		opts.inJustDecodeBounds = true;
		// Placeholder 0 keeps a missing photo from filling opts, so the check below sees only the
		// real photo's size.
		loadContactPhoto(context, photoId, 0, opts);

		if ((opts.outHeight > CONTACT_PHOTO_MAXSIZE)
				|| (opts.outWidth > CONTACT_PHOTO_MAXSIZE) || opts.outWidth == 0
				|| opts.outHeight == 0) {
			// Too big or no size known: no photo
			return null;
		}

		// Now we do the actual query
		opts.inJustDecodeBounds = false;
		Resources r = context.getResources();
		float density = r.getDisplayMetrics().density;
		int thumbSize = CONTACT_PHOTO_THUMBSIZE;
		// At density 2.0 the 96-pixel edge becomes 192.
		if (density != 1.0) {
			thumbSize = Math.round(thumbSize * density);
		}
		int correctedSize = thumbSize;
		boolean mustSubsample = opts.outHeight > thumbSize
				|| opts.outWidth > thumbSize;
		// Example at density 1: an 800-wide, 400-high photo gets inSampleSize 400/96 = 4 and
		// correctedSize 96*400/800 = 48, giving a 96x48 thumbnail. A 400x800 photo takes the else
		// branch, where thumbSize becomes 48, giving 48x96. Integer division truncates before
		// Math.round sees the value.
		if (opts.outHeight < opts.outWidth) {
			if (mustSubsample) {
				opts.inSampleSize = Math.round(opts.outHeight / thumbSize);
			}
			correctedSize = Math.round(thumbSize * opts.outHeight
					/ opts.outWidth);
		} else {
			if (mustSubsample) {
				opts.inSampleSize = Math.round(opts.outWidth / thumbSize);
			}
			thumbSize = Math.round(thumbSize * opts.outWidth
					/ opts.outHeight);
		}
		Bitmap photo = null;
		try {
			photo = loadContactPhoto(context, photoId, 0, opts);
		} catch (OutOfMemoryError oome) {
			Log.e("Out of memory when loading contact photo");
		}
		if (photo == null) {
			return null;
		}
		// Scale the image
		ret = Bitmap.createScaledBitmap(photo, thumbSize, correctedSize, true);
		return ret;
	}

	/**
	 * Decodes with the caller's options, so when inJustDecodeBounds is set it only fills the size
	 * fields and returns null. A null id, a null stream or a failed decode falls back to the
	 * placeholder.
	 */
	public static Bitmap loadContactPhoto(Context context, String photoId,
			int placeholderImageResource, BitmapFactory.Options options) {
		// 获取联系人图片，失败时用占位图片
		if (photoId == null) {
			return loadPlaceholderPhoto(placeholderImageResource, context,
					options);
		}

		InputStream photoDataStream = ContactWrapper.openContactPhotoInputStream(
				context.getContentResolver(), photoId);
		Bitmap photoBitmap = null;
		if (photoDataStream != null) {
			photoBitmap = BitmapFactory.decodeStream(photoDataStream, null,
					options);
			// A failed close is ignored; the decoded result is still returned.
			try {
				photoDataStream.close();
			} catch (IOException e) {
			}
		}

		if (photoBitmap == null) {
			photoBitmap = loadPlaceholderPhoto(placeholderImageResource,
					context, options);
		}

		return photoBitmap;
	}

	private static Bitmap loadPlaceholderPhoto(int placeholderImageResource,
			Context context, BitmapFactory.Options options) {
		// Resource 0 means no placeholder.
		if (placeholderImageResource == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(),
				placeholderImageResource, options);
	}
	/*
	 * 检测电话号码，去掉+86和86拿到正确的手机号码
	 */
	public static String checkPhoneNum(String phoneNum) throws Exception{
		// Accepts only 11 digits starting with 1, optionally after "86" or "+86", and throws
		// otherwise; "+8613812345678" and "8613812345678" both return "13812345678".
		Pattern p = null;
		Matcher m = null;
		boolean b = false; 
		
		String regex = "^((\\+{0,1}86){0,1})1[0-9]{10}";
		p = Pattern.compile(regex);
		m = p.matcher(phoneNum);
		b = m.matches();
		
		if(!b){
		throw new Exception("The format of phoneNum " + phoneNum + "  is not correct!Please correct it"  );
		}

		// The ^ anchor lets this match only at index 0, so find runs once and removes just the
		// prefix; with no prefix it matches the empty string and nothing changes.
		String regexZZ = "^((\\+{0,1}86){0,1})";
		p=Pattern.compile(regexZZ);  
		m=p.matcher(phoneNum);
		
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			m.appendReplacement(sb, "");
		}
        m.appendTail(sb);
		
		return sb.toString();
	
	}
}
