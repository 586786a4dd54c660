/*
 * Scan screen subclass that openScanner hands to the scanner library.
 */
package cm.qrcode.barcode;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {


}
