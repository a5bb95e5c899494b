/*
 * Part of the NFC tag stand-in (StandInTag): Robolectric's own shadow of BasicTagTechnology keeps
 * connect/close to a flag, so the tag's service never hears of them and transceive refuses with
 * "Call connect() first!". This shadow (robolectric.properties: shadows) replaces it and
 * implements nothing, so NfcA, NfcV, Ndef and NdefFormatable run Android's own code against
 * the tag's service.
 */
package standin.nfc;

import org.robolectric.annotation.Implements;

@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
public class StandInTagTechnology {
}
