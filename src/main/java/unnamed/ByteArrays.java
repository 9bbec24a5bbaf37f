package unnamed;

public class ByteArrays {
    public static byte[] copy(byte[] data) {
        return data.clone();
    }
}
