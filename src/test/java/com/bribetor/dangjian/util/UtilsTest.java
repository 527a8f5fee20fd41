/*
 * Drives the app's utilities through their public calls on data the tests build themselves. The
 * covered areas are the image loader and its memory and disk caches, JPEG compression with EXIF
 * rotation, the response map, app-info equality, the two DES helpers, relative time strings, the
 * click filter, the volume and storage helpers, and contact reading. An in-memory ContentProvider
 * stands in for the address book, and the contact DAO queries it through the application's
 * resolver. The image tests rely on the shared test backend serving "img/" paths, and on the
 * static ClickFilter state carrying over between calls.
 */
package com.bribetor.dangjian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.dao.DBOpenHelper;
import com.bribetor.dangjian.dao.ReadContactsDao;
import com.bribetor.dangjian.http.ResponseObject;
import com.bribetor.dangjian.model.IcityAppInfo;
import com.bribetor.dangjian.model.UserContact;
import com.bribetor.dangjian.pull.APIUtil;
import com.bribetor.dangjian.util.image.ImageLoadUtil;
import com.bribetor.dangjian.util.image.ImageMemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** The utilities no screen calls yet, each run through its public calls on data made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    /**
     * The Robolectric application, used as the context for every utility under test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** What the loader hands its listener for the url (null when it fails). */
    private Bitmap load(ImageLoadUtil util, String url) {
        // The listener adds the first bitmap it receives, or null on failure. The wait then
        // returns that single value, and fails the test if no callback ever arrives.
        List<Bitmap> got = new ArrayList<>();
        util.loadImage(url, new ImageView(ctx), (bitmap, view) -> got.add(bitmap));
        assertTrue("no callback for " + url, AppLauncher.waitFor(() -> !got.isEmpty()));
        return got.get(0);
    }

    @Test
    public void imagesComeFromNetworkThenMemoryThenDisk() {
        BackendServer server = TestBackend.get();
        ImageLoadUtil util = ImageLoadUtil.getInstance(ctx);
        // The nanoTime suffix gives a URL no earlier run has cached, so the first lookup has to
        // miss.
        String url = server.url() + "img/cache-" + System.nanoTime() + ".png";
        // Before any fetch, neither cache holds the URL.
        assertNull(util.loadCacheImage(url));
        Bitmap fetched = load(util, url);
        // The backend serves this image 160 pixels wide.
        assertEquals(160, fetched.getWidth());
        // Right after the fetch the memory cache hands back the very same Bitmap instance.
        assertSame(fetched, util.loadCacheImage(url));
        new ImageMemoryCache(ctx); // a new memory cache is empty: the disk copy answers
        // After the new memory cache is made, the lookup is still answered, and the pixel
        // comparison shows the disk copy holds the same image.
        Bitmap fromDisk = util.loadCacheImage(url);
        assertNotNull(fromDisk);
        assertEquals(fetched.getPixel(5, 5), fromDisk.getPixel(5, 5));
        // failures reach the listener as null: a 404, and message/comment images, never fetched
        assertNull(load(util, server.url() + "none/x.png"));
        assertNull(load(util, server.url() + "img/MSG_1.png"));
        // an avatar is given by its relative path and fetched from the image server
        System.setProperty("image.url", server.url() + "img/");
        // Called after the property is set, so the loader builds avatar URLs from the test
        // server's image base.
        Configuration.init();
        String head = "head_" + System.nanoTime() + ".png";
        // A bare "head_" path goes through the image base URL, and the result is then cached under
        // that same relative key.
        assertNotNull(load(util, head));
        assertNotNull(util.loadCacheImage(head));
    }

    /**
     * Writes a solid red w by h JPEG, then stamps its EXIF orientation. The picture is compressed
     * first because saveAttributes rewrites the tags of a file that already exists.
     */
    private static File jpeg(File dir, String name, int w, int h, int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f;
    }

    @Test
    public void compressHelperScalesRotatesAndKeepsLongImages() throws Exception {
        File dir = ctx.getCacheDir();
        File photo = jpeg(dir, "photo.jpg", 800, 600, ExifInterface.ORIENTATION_ROTATE_90);
        // Asks for a copy that fits 400 by 800, named small.jpg, in the "out" folder, and the
        // helper returns the absolute path of that copy.
        String out = ImageCompressHelper.newCompressImage(400, 800, photo.getPath(), "small.jpg", new File(dir, "out"));
        assertEquals(new File(dir, "out/small.jpg").getAbsolutePath(), out);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out, o);
        // The expected 300x400 matches halving the 800x600 source to 400x300 and then turning it a
        // quarter for the ROTATE_90 tag.
        assertEquals(List.of(300, 400), List.of(o.outWidth, o.outHeight));
        File tall = jpeg(dir, "tall.jpg", 100, 1000, ExifInterface.ORIENTATION_NORMAL);
        // A 1:10 image is not compressed: the helper returns the source path itself and makes no
        // copy in dir.
        assertEquals(tall.getPath(), ImageCompressHelper.newCompressImage(400, 800, tall.getPath(), "t.jpg", dir));
        // (a missing file in a missing folder: Robolectric's decodeFile creates a missing file itself)
        assertNull(ImageCompressHelper.newCompressImage(400, 800, new File(dir, "no/missing.jpg").getPath(), "m.jpg", dir));
        // A file with a .jpg name but text content cannot be decoded, so the helper returns null
        // instead of a path.
        File text = new File(dir, "notes.jpg");
        try (FileOutputStream w = new FileOutputStream(text)) {
            w.write("not a picture".getBytes());
        }
        assertNull(ImageCompressHelper.newCompressImage(400, 800, text.getPath(), "n.jpg", dir));
    }

    @Test
    public void aResponseMadeWithItsDataReadsAndWritesThatMap() {
        // Wrapped in a HashMap because Map.of is immutable and setParameter writes into the data
        // map.
        Map<String, Object> data = new HashMap<>(Map.of("count", "7"));
        ResponseObject res = new ResponseObject("0", "ok", data);
        // The stored string "7" is read back converted to the Integer 7.
        assertEquals(Integer.valueOf(7), res.getInteger("count"));
        res.setParameter("name", "x");
        assertEquals("x", res.getData().get("name"));
    }

    @Test
    public void appInfosAreTheSameAppByTheirIdOnly() {
        IcityAppInfo a = new IcityAppInfo(), b = new IcityAppInfo();
        a.setAppId("7");
        b.setAppId("7");
        b.setAppName("other");
        // The set keeps one element: the two infos share appId "7" and differ only in name, so
        // equality and hashing follow the id alone.
        assertEquals(1, new HashSet<>(List.of(a, b)).size());
        // A null, a plain String, and an info whose id was never set each compare unequal to a.
        assertFalse(a.equals(null) || a.equals("7") || new IcityAppInfo().equals(a));
    }

    @Test
    public void desRoundTripsAndRejectsForeignText() {
        DESede des = new DESede();
        String hex = des.TripleDESEncrypt("党建 message 123");
        // 48 hex digits make 24 bytes, which is three 8-byte DES blocks. Upper-case digits are
        // required.
        assertTrue(hex, hex.matches("[0-9A-F]{48}"));
        assertEquals("党建 message 123", des.DESDecrypt(hex));
        // A hex string too short to be this key's ciphertext decrypts to null rather than
        // throwing.
        assertNull(des.DESDecrypt("00112233"));
        DESedeIos ios = new DESedeIos();
        // The second helper's output is Base64 text, and it differs from the plain text.
        String b64 = ios.DESEncrypt("党建 message 123");
        assertNotEquals("党建 message 123", b64);
        assertEquals("党建 message 123", ios.DESDecrypt(b64));
        // Valid Base64 that is not this helper's ciphertext also comes back as null.
        assertNull(ios.DESDecrypt("bm90IGNpcGhlcg=="));
    }

    @Test
    public void timeStringsCountBackFromNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis(), hour = 3600_000L;
        // Blank input gives the unknown-time text.
        assertEquals("未知时间", TimerConversStrHelper.getTimeStr(" "));
        // 3.5 hours ago prints as 3 hours, so partial hours are dropped.
        assertEquals("3小时前", TimerConversStrHelper.getTimeStr(f.format(new Date(now - 3 * hour - hour / 2))));
        // 50 hours ago prints as 2 days, since 50 / 24 = 2 whole days.
        assertEquals("2天前", TimerConversStrHelper.getTimeStr(f.format(new Date(now - 50 * hour))));
        // A date far in the past prints as its date part only.
        assertEquals("2020-01-02", TimerConversStrHelper.getTimeStr("2020-01-02 10:00:00"));
        // Text that cannot be parsed gives an empty string.
        assertEquals("", TimerConversStrHelper.getTimeStr("yesterday"));
    }

    @Test
    public void clickFilterDropsASecondClickWithinHalfASecond() throws Exception {
        // ClickFilter keeps static state, so the test first sleeps past INTERVAL to let clicks
        // from other tests age out. A false result means the click passes and a true result means
        // it is dropped.
        Thread.sleep(ClickFilter.INTERVAL + 100);
        assertFalse(ClickFilter.filter());
        assertTrue(ClickFilter.filter());
        Thread.sleep(ClickFilter.INTERVAL + 100);
        assertFalse(ClickFilter.filter());
    }

    @Test
    public void locUtilSetsAndReadsTheMusicVolumeAndApiLevelIsChecked() {
        int max = LocUtil.getMaxVolume(ctx);
        // The music stream's maximum must be above 3, so setting 3 below stays within range.
        assertTrue(max > 3);
        LocUtil.setCurVolume(ctx, 3);
        assertEquals(3, LocUtil.getCurVolume(ctx));
        StorageManager storage = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        // Adds one mounted volume at /mnt/sd1. getDirs must list exactly that path.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", new File("/mnt/sd1"), "SD",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        assertEquals(List.of("/mnt/sd1"), LocUtil.getDirs(ctx));
        // isSupport accepts the running API level and rejects the level one above it.
        assertTrue(APIUtil.isSupport(android.os.Build.VERSION.SDK_INT));
        assertFalse(APIUtil.isSupport(android.os.Build.VERSION.SDK_INT + 1));
    }

    /** The device's address book: contacts and phone rows in SQLite, queried with the caller's selection. */
    public static class Contacts extends ContentProvider {
        /**
         * Created in onCreate. It holds a contacts table and a phones table whose columns carry
         * the names the reader queries.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes SQLite open an in-memory database, so each provider instance
            // starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id TEXT, data1 TEXT)");
            return true;
        }

        /**
         * The Contacts URI maps to contacts, and any other URI, such as the phone data URI, maps
         * to phones.
         */
        private String table(Uri uri) {
            return uri.equals(ContactsContract.Contacts.CONTENT_URI) ? "contacts" : "phones";
        }

        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Projection, selection, arguments and sort order are passed straight to SQLite. Every
            // column the reader names must therefore exist in these tables, or the query throws.
            return db.query(table(uri), p, sel, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            // Returns the URI with the new row id appended, and that id is -1 if SQLite refuses
            // the row.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, v)));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Takes alternating keys and values and stores each value as its String form. An odd count
     * throws on the missing last value.
     */
    private static ContentValues values(Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], String.valueOf(kv[i + 1]));
        return v;
    }

    @Test
    public void contactsAreReadOnePerNumberAndKeptInTheLocalDatabase() {
        // Registered under the contacts authority, so the DAO's resolver queries reach this
        // provider.
        Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        provider.insert(ContactsContract.Contacts.CONTENT_URI, values("_id", 1, "display_name", "张三"));
        // This contact has no phone rows, so it appears in neither reading.
        provider.insert(ContactsContract.Contacts.CONTENT_URI, values("_id", 2, "display_name", "无号"));
        provider.insert(ContactsContract.Contacts.CONTENT_URI, values("_id", 3, "display_name", "李四"));
        provider.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values("contact_id", 1, "data1", "13800000001"));
        provider.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values("contact_id", 1, "data1", "13800000002"));
        provider.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values("contact_id", 3, "data1", "13900000003"));
        ReadContactsDao dao = new ReadContactsDao(ctx);
        List<String> read = new ArrayList<>();
        for (UserContact c : dao.readContacts()) read.add(c.getContactName() + ":" + c.getContactPhone());
        // One entry per number: contact 1 shows up twice, in id order, and contact 2 is left out.
        assertEquals(List.of("张三:13800000001", "张三:13800000002", "李四:13900000003"), read);
        List<Map<String, String>> maps = dao.readContactsMap();
        // Index 2 is the third number read, and each map uses the keys name and mobile.
        assertEquals(Map.of("name", "李四", "mobile", "13900000003"), maps.get(2));

        // the local contact table of DBOpenHelper keeps them by the same keys
        SQLiteDatabase local = new DBOpenHelper(ctx, "user_contact").getWritableDatabase();
        // Rows are copied into the local table by the same keys, and the name lookup must then
        // find both of 张三's numbers.
        for (Map<String, String> m : maps) local.insert("user_contact", null, values("name", m.get("name"), "mobile", m.get("mobile")));
        try (Cursor c = local.query("user_contact", new String[] {"mobile"}, "name = ?", new String[] {"张三"}, null, null, "_id")) {
            assertEquals(2, c.getCount());
        }
    }
}
