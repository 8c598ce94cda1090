/*
 * Fills in the two contact forms, a general enquiry and an account-opening reservation, and checks
 * what reaches the StandIn server. It reads the server's recorded enquiries and reservations, the
 * reference the page shows after a send, and each field's error message when validation refuses
 * the form. The helpers reach fields by id. error reads the errorMsg TextView in a field's parent,
 * which relies on each field sharing a container with its message.
 */
package app.domain.appointment;

import static app.Launcher.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StandIn;
import app.domain.appointment.generalenquiry.GeneralEnquiryActivity;
import app.domain.appointment.openaccount.AccountOpenActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactUsFormsTest {
    @Rule
    public final StandIn server = new StandIn();

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Picks the i-th city of the city field's list. */
    private static void pickCity(Activity page, int id, int i) {
        // The field opens an AlertDialog list, and clickOnItem picks its entry at index i.
        page.findViewById(id).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
    }

    private static String error(Activity page, int id) {
        // The message lives beside the field in its parent layout, under the shared id
        // R.id.errorMsg.
        View field = (View) page.findViewById(id).getParent();
        return ((TextView) field.findViewById(R.id.errorMsg)).getText().toString();
    }

    @Test
    public void enquiriesSentOneAfterTheOtherFromOnePageBothGetTheirReferences() throws Exception {
        Activity page = Robolectric.buildActivity(GeneralEnquiryActivity.class).setup().get();
        // Submit is enabled only once the page has loaded, and clicking earlier would do nothing.
        pumpUntil(() -> page.findViewById(R.id.geSubmit).isEnabled());
        type(page, R.id.geName, "Alice Wong");
        ((RadioButton) page.findViewById(R.id.geGenderMs)).setChecked(true);
        type(page, R.id.geCountryCode, "86");
        type(page, R.id.geAreaCode, "21");
        type(page, R.id.gePhone, "61234567");
        type(page, R.id.geEmail, "alice@example.com");
        // The city at index 1 is recorded by the server as the code "02", not as its shown name.
        pickCity(page, R.id.geCity, 1);
        ((Spinner) page.findViewById(R.id.geServiceType)).setSelection(1);
        ((Spinner) page.findViewById(R.id.gePServiceType)).setSelection(2);
        type(page, R.id.geSubject, "Card limit");
        type(page, R.id.geMessage, "How do I raise my card limit?");
        page.findViewById(R.id.geSubmit).performClick();

        TextView result = page.findViewById(R.id.geResult);
        pumpUntil(() -> result.getText().length() > 0);
        // The first enquiry gets reference GE00001.
        assertEquals(page.getString(R.string.text_contact_us_reference, "GE00001"), result.getText().toString());
        assertEquals(1, server.enquiries.size());
        assertEquals("Alice Wong", server.enquiries.get(0).get("name"));
        assertEquals("02", server.enquiries.get(0).get("city"));
        assertEquals("2", server.enquiries.get(0).get("personalServiceType"));

        type(page, R.id.geSubject, "Card fee");
        type(page, R.id.geEmail, "alice.wong@mail-hk.example.com");
        // Submit must be enabled again before the second send from the same page.
        pumpUntil(() -> page.findViewById(R.id.geSubmit).isEnabled());
        page.findViewById(R.id.geSubmit).performClick();
        // The second send gets the next number, and the server keeps both in order.
        pumpUntil(() -> result.getText().toString().endsWith("GE00002"));
        assertEquals(page.getString(R.string.text_contact_us_reference, "GE00002"), result.getText().toString());
        assertEquals("Card fee", server.enquiries.get(1).get("subject"));
        assertEquals("alice.wong@mail-hk.example.com", server.enquiries.get(1).get("email"));
    }

    @Test
    public void enquiryWithOtherServiceNeedsItNamedAndNothingIsSent() throws Exception {
        Activity page = Robolectric.buildActivity(GeneralEnquiryActivity.class).setup().get();
        pumpUntil(() -> page.findViewById(R.id.geSubmit).isEnabled());
        ((Spinner) page.findViewById(R.id.geServiceType)).setSelection(2);
        ((Spinner) page.findViewById(R.id.geBServiceType)).setSelection(3);
        // Service type 2 with the business service at 3 and city 3 make the page require
        // geOtherServiceType and geOtherCity, as the errors below show; the name is left empty
        // too.
        pickCity(page, R.id.geCity, 3);
        page.findViewById(R.id.geSubmit).performClick();

        assertEquals(page.getString(R.string.text_contact_us_tips_error_name), error(page, R.id.geName));
        assertEquals(page.getString(R.string.text_contact_us_tips_error_city), error(page, R.id.geOtherCity));
        assertEquals(page.getString(R.string.text_contact_us_tips_error_service), error(page, R.id.geOtherServiceType));
        // geBServiceType itself passes, so its message stays empty.
        assertEquals("", error(page, R.id.geBServiceType));
        // Focus moves to the first refused field, which is the name.
        assertTrue(page.findViewById(R.id.geName).hasFocus());
        assertEquals(0, server.enquiries.size());
    }

    private static Activity reservationForm() throws InterruptedException {
        Activity page = Robolectric.buildActivity(AccountOpenActivity.class).setup().get();
        // The list stays empty until the cities arrive, so each try reopens the picker; dismissing
        // the last one leaves no dialog open for the test.
        pumpUntil(() -> { // the cities come from the content host
            page.findViewById(R.id.aoCity).performClick();
            return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() > 0;
        });
        ShadowDialog.getLatestDialog().dismiss();
        return page;
    }

    @Test
    public void filledReservationIsSentAndItsReferenceShown() throws Exception {
        Activity page = reservationForm();
        type(page, R.id.aoName, "Bob Chan");
        ((RadioButton) page.findViewById(R.id.aoTitleMr)).setChecked(true);
        type(page, R.id.aoPhone, "13812345678");
        pickCity(page, R.id.aoCity, 1);
        ((CheckBox) page.findViewById(R.id.aoCheckBox)).setChecked(true);
        page.findViewById(R.id.aoSubmit).performClick();

        TextView result = page.findViewById(R.id.aoResult);
        pumpUntil(() -> result.getText().length() > 0);
        assertEquals(page.getString(R.string.text_contact_us_reference, "AO00001"), result.getText().toString());
        // Unlike the enquiry, the reservation records the city by name; the campaign id is added
        // by the page, not typed by the test.
        assertEquals("Shanghai", server.reservations.get(0).get("city"));
        assertEquals("AO-2026-01", server.reservations.get(0).get("campaignId"));
    }

    @Test
    public void emptyNameAndMalformedPhoneAreRefusedFieldByFieldAndNothingIsSent() throws Exception {
        Activity page = reservationForm();
        ((RadioButton) page.findViewById(R.id.aoTitleMr)).setChecked(true);
        // Seven digits, below the length that the phone message names.
        type(page, R.id.aoPhone, "1381234");
        pickCity(page, R.id.aoCity, 0);
        ((CheckBox) page.findViewById(R.id.aoCheckBox)).setChecked(true);
        page.findViewById(R.id.aoSubmit).performClick();

        assertEquals(page.getString(R.string.text_contact_us_tips_error_name), error(page, R.id.aoName));
        assertEquals(page.getString(R.string.text_contact_us_tips_error_phone_11_to_15), error(page, R.id.aoPhone));
        // The city at index 0 is accepted, so only the name and the phone fail.
        assertEquals("", error(page, R.id.aoCity));
        assertTrue(page.findViewById(R.id.aoName).hasFocus());
        assertEquals(0, server.reservations.size());
    }
}
