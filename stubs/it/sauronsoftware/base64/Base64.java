// Stand-in for Sauron Software's Base64: standard Base64 with '=' padding and no line breaks,
// handed on to Android's Base64.
package it.sauronsoftware.base64;

public class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] bytes) {
        return android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
    }
}
