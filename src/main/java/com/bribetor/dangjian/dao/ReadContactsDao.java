/*
 * Reads the phone's contacts through the Android contacts provider and flattens them into one
 * entry per phone number. Both read methods first query the Contacts table, then for each contact
 * query the Phone data rows matching that contact's _ID, pairing the display name with each
 * number. readContacts returns UserContact objects and readContactsMap returns maps. A contact
 * with no number yields no entry, and one with several numbers yields several entries.
 */
package com.bribetor.dangjian.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bribetor.dangjian.model.UserContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadContactsDao {
	
	private DBOpenHelper db;
	private Context context;
	
	/**
	 * Keeps the context for the content resolver used by both read methods.
	 */
	public ReadContactsDao(Context context){
		this.db = new DBOpenHelper(context, "user_contact");
		this.context =context;
		
	}

	/** 
     * 得到手机通讯录联系人信息 
     */  
    public List<UserContact> readContacts() {  
    	List<UserContact> contactList = new ArrayList<UserContact>();
        String contactName = null;  
        String contactPhone = null;  
        UserContact userCt = null;
        ContentResolver resolver = context.getContentResolver();  
        //从联系人表中读取联系人ID  
        Cursor rawContactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,  
        null, null, null);  
        // An exception ends the scan, but the entries gathered so far are still returned, and
        // finally closes the outer cursor.
        try {  
            while (rawContactsCursor.moveToNext()) {  
                // PhoneLookup.DISPLAY_NAME names the same display_name column as the Contacts
                // table, so it indexes this cursor.
                int nameFieldColumnIndex = rawContactsCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);  
                contactName = rawContactsCursor.getString(nameFieldColumnIndex);  
                String rawContactsId = rawContactsCursor.getString(rawContactsCursor.getColumnIndex(ContactsContract.Contacts._ID));  
                  
                //根据联系人ID从data表中查找出相应的电话号码  
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{rawContactsId}, null);  
                // Each number row becomes its own entry carrying the same contact name.
                while (phoneCursor.moveToNext()) {  
                    contactPhone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    userCt = new UserContact();
                    userCt.setContactName(contactName);
                    userCt.setContactPhone(contactPhone);
                    contactList.add(userCt);
                }  
                  
                // Each per-contact cursor is closed before the next contact's query runs.
                phoneCursor.close();  
            }  
        } catch (Exception e) {
			e.printStackTrace();
        } finally {  
            rawContactsCursor.close();  
        }
        // Empty when no contact has a phone number.
        return contactList;  
    }
    
    /**
     * Reads the system contacts provider, like readContacts, and returns entries keyed by "name"
     * and "mobile", one per phone number.
     */
    public List<Map<String,String>> readContactsMap() {  
    	List<Map<String, String>> contactList = new ArrayList<Map<String, String>>();
        String contactName = null;  
        String contactPhone = null;  
        Map<String,String> userCt = null;
        ContentResolver resolver = context.getContentResolver();  
        //从联系人表中读取联系人ID  
        Cursor rawContactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,  
        null, null, null);  
        try {  
            while (rawContactsCursor.moveToNext()) {  
                int nameFieldColumnIndex = rawContactsCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);  
                contactName = rawContactsCursor.getString(nameFieldColumnIndex);  
                String rawContactsId = rawContactsCursor.getString(rawContactsCursor.getColumnIndex(ContactsContract.Contacts._ID));  
                  
                //根据联系人ID从data表中查找出相应的电话号码  
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{rawContactsId}, null);  
                 
                while (phoneCursor.moveToNext()) {  
                    contactPhone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A fresh map per number keeps entries independent of each other.
                    userCt = new HashMap<String,String>();
                    userCt.put("name", contactName);
                    userCt.put("mobile", contactPhone);
                    contactList.add(userCt);
                }  
                phoneCursor.close();  
            }  
        } catch (Exception e) {
			// Failures are printed and swallowed, so callers cannot tell a partial list from a
			// complete one.
			e.printStackTrace();
        } finally {  
            rawContactsCursor.close();  
        }
        return contactList;  
    }

}
