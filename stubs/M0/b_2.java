// Stand-in for an obfuscated outside class (a value listener by its use): d is the last value it was
// given and d(target, value) is told of each change; nothing runs behind that here.
package M0;

public class b_2 {
  public Object d;
  public Object e;

  public void d(Object target, Object value) {}
}
