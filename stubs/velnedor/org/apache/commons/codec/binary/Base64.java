// Adapter onto commons-codec: the SDK's renamed copy of org.apache.commons.codec.binary.Base64,
// handing on to the real one.
package velnedor.org.apache.commons.codec.binary;

public class Base64 {
    public static byte[] encodeBase64(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(binaryData);
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64Data);
    }
}
