// Stand-in for an obfuscated protobuf size helper (of the datastore's shaded protobuf): s gives the
// varint size of a value and t the size of a field's tag.
package androidx.datastore.preferences.protobuf;

public class l_2 {
  public static int s(int value) {
    int size = 1;
    while ((value & ~0x7F) != 0) {
      value >>>= 7;
      size++;
    }
    return size;
  }

  public static int t(int fieldNumber) {
    return s(fieldNumber << 3);
  }
}
