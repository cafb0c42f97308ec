/*
 * Tests adding people to the Families menu in three ways: the add-person form, the priest dialog
 * and a contact picked from the phone. Each must end in a record that the server stores. The
 * helpers chain together: open starts the app and opens a dashboard entry's Menus screen,
 * contactTypes and categories tap that screen's buttons and return the dialog that results, and
 * stored polls the server's submissions for the matching record. The submissions file keeps
 * records across tests, so each test tags its input with unique and searches for it.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.raldetra.mandmdemo.contact_edit_public.Add_Contact_From_Phone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own nanoTime value for stored to
     * search for.
     */
    final String unique = String.valueOf(System.nanoTime());

    /** The phone's contacts, as a phone's contacts provider gives them. */
    public static class PhoneContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann " + System.getProperty("contact"), "555 0101"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Starts the app and opens the dashboard entry at that position. */
    static Menus open(int entry) throws Exception {
        DashboardTest.list(Steps.start()).performItemClick(null, entry, entry);
        // The dashboard tap starts Menus from the application context, which is why nextFromApp is
        // used.
        return (Menus) Steps.launch(Steps.nextFromApp());
    }

    /** Opens the contact type list from the family button, past the instructions. */
    static Dialog contactTypes(Menus menus) {
        // The family button first shows an instructions dialog; closing it leaves the contact type
        // list as the latest dialog, which is returned.
        menus.findViewById(R.id.addpeople).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        WebView page = instructions.findViewById(R.id.instruction_web);
        // The instruction page must be exactly the address configured for this menu.
        assertEquals("http://content.example/c502aa2f45b4f7c61b2c33acac48621238f91fde.html", shadowOf(page).getLastLoadedUrl());
        instructions.findViewById(R.id.close_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the phone-contact button and returns the category dialog, once the server has answered. */
    static Dialog categories(Menus menus) {
        menus.findViewById(R.id.add_cntact_frm_phone).performClick();
        // The category dialog appears only after the server answers, and the latest dialog may
        // still be an earlier one, so the wait checks for the spinner and not for any dialog.
        Steps.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_contact_categories_spinner) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the stub server to store the submission that names this value. */
    JSONObject stored(String api, String value) throws Exception {
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        JSONObject[] found = new JSONObject[1];
        Steps.until(() -> {
            try {
                for (JSONObject record : Steps.submissions()) {
                    // The match is against the whole record's JSON text, so the value may sit in
                    // any field. When several records match, the last one read is kept.
                    if (record.getString("api").equals(api) && record.toString().contains(value)) {
                        found[0] = record;
                    }
                }
            } catch (Exception e) {
                // Reading or parsing can throw checked exceptions, which BooleanSupplier cannot
                // declare, so they are rethrown as AssertionError.
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aFamilyMemberIsSentToTheServer() throws Exception {
        // Entry 2 is Families, whose Menus screen shows the add button.
        Menus menus = open(2);
        assertEquals(View.VISIBLE, menus.findViewById(R.id.addpeople).getVisibility());
        ListView types = contactTypes(menus).findViewById(R.id.type_listview);
        // Position 1 of the type list starts the Addpeople form for menu "3".
        types.performItemClick(null, 1, 1);
        Intent form = Steps.next(menus);
        assertEquals("3", form.getStringExtra("menu_id"));
        Activity addpeople = Steps.launch(form);

        ((EditText) addpeople.findViewById(R.id.people_name)).setText("Mary " + unique);
        ((EditText) addpeople.findViewById(R.id.people_phone)).setText("555 0199");
        addpeople.findViewById(R.id.people_submit).performClick();
        JSONObject record = stored("add_people", unique);
        assertEquals("3", record.getString("menu_id"));
        assertEquals("555 0199", record.getString("phone"));
        assertEquals("5550100", record.getString("phone1"));
        // The form finishes itself once the server has accepted the person.
        Steps.until(addpeople::isFinishing);
        assertEquals("Added successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePriestDialogSendsTheRelation() throws Exception {
        Menus menus = open(2);
        ((ListView) contactTypes(menus).findViewById(R.id.type_listview)).performItemClick(null, 0, 0);
        // Position 0 of the type list opens the priest dialog in the Menus screen instead of
        // starting an activity.
        Dialog priest = ShadowDialog.getLatestDialog();
        ((EditText) priest.findViewById(R.id.priest_id)).setText("P" + unique);
        ((Spinner) priest.findViewById(R.id.spinner_related_to)).setSelection(2);
        ((Spinner) priest.findViewById(R.id.spinner_relation)).setSelection(2);
        priest.findViewById(R.id.submt_btn).performClick();
        // The record is looked up by the family name chosen at spinner index 2, not by unique;
        // index 2 of the relation spinner gives "Mother".
        JSONObject record = stored("add_priest_from_family.php", "Jones Family");
        assertEquals("Mother", record.getString("relation"));
        assertEquals("3", record.getString("menu_id"));
        Steps.until(() -> "Added to groups".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhoneContactIsSentWithItsCategory() throws Exception {
        // The property must be set before the contacts screen queries the provider, because query
        // reads it on each call.
        System.setProperty("contact", unique);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // With READ_CONTACTS granted, the contacts screen lists contacts instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Menus menus = open(2);
        Dialog categories = categories(menus);
        Spinner spinner = categories.findViewById(R.id.list_contact_categories_spinner);
        // Item 1, "Friends", is sent as category_id "12".
        assertEquals("Friends", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        categories.findViewById(R.id.contact_categories_btn).performClick();
        Intent intent = Steps.next(menus);
        assertEquals(Add_Contact_From_Phone.class.getName(), intent.getComponent().getClassName());

        ListView contacts = Steps.launch(intent).findViewById(R.id.contact_list);
        // Tapping the single contact sends it straight away, with menu "3" from Families.
        contacts.performItemClick(null, 0, 0);
        JSONObject record = stored("add_contact_from_phone", unique);
        assertEquals("12", record.getString("category_id"));
        assertEquals("555 0101", record.getString("phone"));
        assertEquals("3", record.getString("menu"));
    }

    @Test
    public void refusals() throws Exception {
        // Neither button shows in a menu that is not editable, without the privilege.
        Activity dashboard = Steps.start();
        // The privilege is cleared after start but before the entry is opened, so Menus reads it
        // when created. Entry 0, Parish Info, is not editable.
        new AppUtils(RuntimeEnvironment.getApplication()).Set_add_contact_privilege("false");
        DashboardTest.list(dashboard).performItemClick(null, 0, 0);
        Menus menus = (Menus) Steps.launch(Steps.nextFromApp());
        assertEquals(View.GONE, menus.findViewById(R.id.addpeople).getVisibility());
        assertEquals(View.GONE, menus.findViewById(R.id.add_cntact_frm_phone).getVisibility());

        // An empty name is refused before any request.
        Intent form = new Intent(menus, Addpeople.class).putExtra("menu_id", "3");
        Activity addpeople = Steps.launch(form);
        ((EditText) addpeople.findViewById(R.id.people_phone)).setText("555 " + unique);
        // Counting the records before the click shows that the refused submit sent nothing.
        int before = Steps.submissions().size();
        addpeople.findViewById(R.id.people_submit).performClick();
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
        assertFalse(addpeople.isFinishing());
        assertEquals(before, Steps.submissions().size());

        // A priest ID shorter than two characters is refused.
        Menus family = open(2);
        ((ListView) contactTypes(family).findViewById(R.id.type_listview)).performItemClick(null, 0, 0);
        Dialog priest = ShadowDialog.getLatestDialog();
        ((EditText) priest.findViewById(R.id.priest_id)).setText("P");
        priest.findViewById(R.id.submt_btn).performClick();
        assertEquals("Please enter selected ID", ShadowToast.getTextOfLatestToast());

        // A menu that has no contact categories offers none to add to.
        Menus media = open(1);
        // Media, entry 1, has no contact categories, so the button shows a toast and starts no
        // activity.
        categories(media).findViewById(R.id.contact_categories_btn).performClick();
        assertEquals("No contact categories available", ShadowToast.getTextOfLatestToast());
        assertNull(Steps.next(media));

        // Without the contacts permission the screen asks for it.
        Activity contacts = Steps.launch(new Intent(menus, Add_Contact_From_Phone.class));
        assertTrue(shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_CONTACTS));
    }
}
