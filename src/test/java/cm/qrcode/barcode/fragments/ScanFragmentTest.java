/*
 * Checks what the scan screen does with each kind of scanned content: the text on the result card,
 * the activity it starts, and the history row it stores. Each test feeds a result through
 * Screens.scan, then reads the card, the next started Intent and the last history row. Rows read
 * as first text, type, second text and flag. This shows both the raw contents kept and the summary
 * stored beside them.
 */
package cm.qrcode.barcode.fragments;

import static cm.qrcode.barcode.Screens.history;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.qrcode.barcode.MainActivity;
import cm.qrcode.barcode.R;
import cm.qrcode.barcode.Screens;
import cm.qrcode.barcode.utils.Sms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Screens.launch();
    }

    /** Scans contents and gives the text the result card shows. */
    private String show(String contents, String format) {
        Screens.scan(activity, contents, format);
        // The result card's text, which for parsed kinds is a summary rather than the raw
        // contents.
        return ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
    }

    private Intent started() {
        // Each call takes one started Intent off the shadow's queue and gives null when nothing
        // further was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String lastRow() {
        List<String> rows = history(activity);
        // The newest row, since rows come back in insertion order.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void scanIsRedrawnShownAndStoredOnce() throws Exception {
        assertEquals("hello world", show("hello world", "QR_CODE"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewScan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCopy).getVisibility());
        ImageView image = activity.findViewById(R.id.imageScanResult);
        // The scanned QR code is redrawn at the expected width and decodes back to the same text.
        assertEquals(512, image.getDrawable().getIntrinsicWidth());
        assertEquals("hello world", Screens.decode(image));
        // Scanning identical contents again adds no second row.
        show("hello world", "QR_CODE");
        assertEquals(Arrays.asList("hello world|text|hello world|0"), history(activity));
    }

    @Test
    public void webAddressesOpenInViewerAndWinOverCards() {
        // A web address is shown as scanned and opened in a viewer with the same URI.
        assertEquals("https://example.com/a?b=1", show("https://example.com/a?b=1", "QR_CODE"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a?b=1", view.getDataString());
        assertEquals("https://example.com/a?b=1|web|https://example.com/a?b=1|0", lastRow());

        assertEquals("https://www.example.com", show("www.example.com", "QR_CODE"));
        assertEquals("https", started().getData().getScheme());

        String card = "BEGIN:VCARD\nFN:Ann\nURL:http://ann.example\nEND:VCARD";
        assertEquals(card, show(card, "QR_CODE"));
        // A vCard holding a URL starts no viewer, yet it is stored with type web rather than
        // contact.
        assertNull(started());
        assertEquals(card + "|web|" + card + "|0", lastRow());
    }

    @Test
    public void mailOpensViewerAndMatmsgASendChooser() {
        // A mailto address opens a viewer on the same URI.
        show("mailto:ann@example.com", "QR_CODE");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:ann@example.com", view.getDataString());

        show("MATMSG:TO:bo@example.com;;", "QR_CODE");
        // With only TO given, the chooser's inner send Intent still carries the address, and its
        // subject is empty.
        Intent onlyTo = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"bo@example.com"}, onlyTo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("", onlyTo.getStringExtra(Intent.EXTRA_SUBJECT));

        // The colon inside 10:30 must survive into the body text.
        show("MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you at 10:30;;", "QR_CODE");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"ann@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you at 10:30", send.getStringExtra(Intent.EXTRA_TEXT));
        // MATMSG contents are stored with type contact and the raw text in both columns.
        assertEquals("MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you at 10:30;;|contact|MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you at 10:30;;|0", lastRow());
    }

    @Test
    public void smsOpensMessagingWithAddressAndBody() {
        // The expected result has three parts, so the trailing empty pieces after the colons are
        // not kept.
        assertArrayEquals(new String[]{"sms", "5551234", "hi"}, Sms.breakString("sms:5551234:hi::"));
        show("SMSTO:5551234:Hello there", "QR_CODE");
        Intent sms = started();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The data URI uses the lower-case smsto scheme, and the address and body are also passed
        // as extras.
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("Hello there", sms.getStringExtra("sms_body"));
        assertEquals("SMSTO:5551234:Hello there|sms|SMSTO:5551234:Hello there|0", lastRow());
    }

    @Test
    public void cardsAreParsedIntoSummaries() {
        String meCard = "MECARD:N:Owen,Sean;TEL:+12125551212;TEL:555 0100;EMAIL:sean@example.com;URL:example.com;"
                + "ADR:76 9th Avenue;BDAY:19700310;ORG:Acme;NOTE:Met at the fair;;";
        // Both TEL values are listed in brackets, and the fields appear in the order name, tel,
        // email, url, address, date, org, note.
        assertEquals("Owen Sean\nTel: [+12125551212, 555 0100]\nEmail: sean@example.com\nUrl: example.com\n"
                + "Adress: 76 9th Avenue\nDate: 19700310\nOrg: Acme\nNote: Met at the fair", show(meCard, "QR_CODE"));
        assertEquals(meCard + "|contact|" + meCard + "|0", lastRow());

        String vCard = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nFN:Ann Lee\nORG:Acme\nTITLE:CEO\nTEL;TYPE=WORK,VOICE:555 0100\n"
                + "TEL;TYPE=HOME:555 0199\nEMAIL:ann@example.com\nADR;TYPE=WORK:;;1 Main St;Springfield\nNOTE:VIP\nEND:VCARD";
        // For the vCard, the formatted name heads the summary, email is bracketed, and Url is left
        // empty when absent.
        assertEquals("Ann Lee\nCompany: Acme\nTitle: CEO\nTel: [555 0100, 555 0199]\nEmail: [ann@example.com]\nUrl: \n"
                + "Adress: 1 Main St Springfield\nNote: VIP", show(vCard, "QR_CODE"));
        // The stored second text is a rebuilt vCard: no N line, no TEL types, and the address
        // parts joined by a space.
        assertEquals(vCard + "|contact|BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nORG:Acme\nTITLE:CEO\nTEL:555 0100\nTEL:555 0199\n"
                + "EMAIL:ann@example.com\nADR:;;1 Main St Springfield\nNOTE:VIP\nEND:VCARD|0", lastRow());

        String wifi = "WIFI:T:WPA;S:Home Net;P:pa\\;ss;H:false;;";
        // The escaped semicolon in the password comes out as a plain semicolon.
        assertEquals("SSID: Home Net\nPassword: pa;ss\nSecurity: WPA", show(wifi, "QR_CODE"));
        assertEquals(wifi + "|wifi|SSID: Home Net\nPassword: pa;ss\nSecurity: WPA|0", lastRow());
    }

    @Test
    public void eventOpensCalendarEditor() {
        String event = "BEGIN:VEVENT\nSUMMARY:Team meeting\nDTSTART:20261217T100000Z\nDTEND:20261217T113000Z\n"
                + "LOCATION:Room 4\nURL:example.com/meet\nEND:VEVENT";
        assertEquals(event, show(event, "QR_CODE"));
        Intent edit = started();
        // Event contents open the calendar editor for an event item rather than a viewer.
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/event", edit.getType());
        assertEquals("Team meeting", edit.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Room 4", edit.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("example.com/meet", edit.getStringExtra(CalendarContract.Events.DESCRIPTION));
        // DTSTART and DTEND in UTC become epoch milliseconds for the begin and end extras, while
        // the URL is put in the description.
        assertEquals(Instant.parse("2026-12-17T10:00:00Z").toEpochMilli(), edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(Instant.parse("2026-12-17T11:30:00Z").toEpochMilli(), edit.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void geoAndPhoneOpenViewers() {
        // The ?z=18 query is dropped from the shown text, the opened URI and the stored second
        // text, but the first text keeps it; geo contents are stored as web.
        assertEquals("geo:48.8584,2.2945", show("geo:48.8584,2.2945?z=18", "QR_CODE"));
        assertEquals("geo:48.8584,2.2945", started().getDataString());
        assertEquals("geo:48.8584,2.2945?z=18|web|geo:48.8584,2.2945|0", lastRow());

        // A tel URI is shown unchanged and opened in a viewer, and the row is stored as phone.
        assertEquals("tel:5551234", show("tel:5551234", "QR_CODE"));
        Intent call = started();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        assertEquals("tel:5551234|phone|tel:5551234|0", lastRow());
    }

    @Test
    public void otherFormatsAreShownAsBarcodesAndFlagged() throws Exception {
        // A non-QR format is shown with its format name and redrawn as a barcode at the expected
        // width.
        assertEquals("Barcode: \nEAN_13\n\n5901234123457", show("5901234123457", "EAN_13"));
        ImageView image = activity.findViewById(R.id.imageScanResult);
        assertEquals(800, image.getDrawable().getIntrinsicWidth());
        assertEquals("5901234123457", Screens.decode(image));
        // Flag 1 marks the row as a barcode.
        assertEquals("5901234123457|barcode|5901234123457|1", lastRow());
    }
}
